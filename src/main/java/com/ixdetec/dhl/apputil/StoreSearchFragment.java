/*
 * Dialog fragment that loads the searchable sites for the stored store country on a background
 * thread, lists them, and filters the list as the user types. The text watcher toggles the clear
 * button and feeds the adapter's filter, and the clear button empties the field, which runs the
 * watcher again. Tapping a row dismisses the dialog and passes the site and its position to the
 * listener given to newInstance. The adapter stays null until LoadSitesTask finishes, and both the
 * watcher and the item click check for that.
 */
package com.ixdetec.dhl.apputil;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.database.SiteDao;
import com.ixdetec.dhl.webservice.response.model.Site;
import app.adapter.SiteClickListener;
import app.adapter.StoreSearchAdapter;
import app.databinding2.StoreSearchBinding;

import java.util.List;

public class StoreSearchFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private StoreSearchAdapter adapter;
    private StoreSearchBinding binding;
    private Activity activity;
    private SiteClickListener listener;

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while text is entered. Typing before the sites load does
            // not filter, since the adapter is still null.
            if (s.length() > 0) {
                if (binding.clearButton.getVisibility() != View.VISIBLE) {
                    binding.clearButton.setVisibility(View.VISIBLE);
                }
            } else {
                binding.clearButton.setVisibility(View.INVISIBLE);
            }
            if (adapter != null) {
                adapter.getFilter().filter(s);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear) {
            binding.searchEditText.setText("");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, so it is done
        // here, before inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_store_search, container, false);
        return binding.getRoot();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed first, then the listener gets the adapter's item at the tapped
        // position.
        dismiss();
        if (adapter != null && listener != null) {
            listener.onSiteClick(adapter.getItem(position), position);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.searchEditText.addTextChangedListener(searchWatcher);
        binding.clearButton.setOnClickListener(this);
        binding.storeList.setOnItemClickListener(this);

        // The activity is kept for LoadSitesTask, which uses it to open the database and build the
        // adapter.
        activity = getActivity();

        // Runs on the shared thread pool instead of AsyncTask's default serial executor, so it is
        // not queued behind other tasks.
        new LoadSitesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The listener is kept only in a field and the bundle stays empty, so a fragment recreated by
     * the system has a null listener, and a tap then only dismisses.
     */
    public static StoreSearchFragment newInstance(SiteClickListener listener) {

        StoreSearchFragment fragment = new StoreSearchFragment();
        Bundle bundle = new Bundle();
        fragment.listener = listener;
        fragment.setArguments(bundle);
        return fragment;
    }

    private class LoadSitesTask extends AsyncTask<Void, Void, List<Site>> {

        @Override
        protected void onPreExecute() {
            binding.progressBar.show();
        }

        @Override
        protected List<Site> doInBackground(Void... params) {
            SiteDao siteDao = new SiteDao(activity);
            // The database is read off the main thread, filtered by the store country id stored in
            // preferences.
            return siteDao.findSearchableByCountry(AppPrefs.getStoreCountryId(getContext()));
        }

        @Override
        protected void onPostExecute(List<Site> sites) {
            binding.progressBar.hide();
            adapter = new StoreSearchAdapter(activity, sites);
            binding.storeList.setAdapter(adapter);
            // The search field is made visible only once the list and its adapter are in place.
            binding.searchEditText.setVisibility(View.VISIBLE);
        }
    }
}
