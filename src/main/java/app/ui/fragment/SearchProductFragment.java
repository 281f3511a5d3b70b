/*
 * Lets the user pick a store from a dialog and type a product name, then opens that store's search
 * results in a web view. onSiteClick records the chosen Site and enables the search field. The
 * search button validates both inputs, puts the encoded query into the site's search link, and
 * shows ProductWebViewFragment. While visible, the fragment locks the drawer and stops the window
 * resizing for the keyboard, and onStop restores both settings.
 */
package app.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.StoreSearchFragment;
import com.ixdetec.dhl.webservice.response.model.Site;
import app.adapter.SiteClickListener;
import app.databinding2.StoreSelectBindingBase;

public class SearchProductFragment extends BaseFragment implements View.OnClickListener,
        SiteClickListener, TextView.OnEditorActionListener {

    private StoreSelectBindingBase binding;
    /**
     * Set only by onSiteClick. It survives view recreation, so onViewCreated can restore the
     * chosen store's label.
     */
    private Site selectedSite;

    private boolean validateSearchInput() {
        // Passing the first check is taken to mean a store was picked, because the button text is
        // set from the chosen Site in onSiteClick. An empty query sets an inline error, focuses
        // the field and asks for the keyboard.
        if (TextUtils.isEmpty(binding.selectStoreButton.getText())) {
            Toast.makeText(this.activity, this.activity.getString(R.string.select_store_msg), Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(binding.searchEdit.getText())) {
            binding.searchEdit.setError(getString(R.string.enter_product_name));
            binding.searchEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(binding.searchEdit, InputMethodManager.SHOW_IMPLICIT);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onSiteClick(Site site, int pos) {
        this.selectedSite = site;
        binding.selectStoreButton.setText(site.getSitename());
        binding.searchEdit.setEnabled(true);
        binding.stateText.setTextColor(Color.BLACK);
        binding.searchEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                if (validateSearchInput()) {
                    // Example: search link "…?q=#QUERY#" with "red shoes" typed becomes
                    // "…?q=red%20shoes". The result overwrites the first entry of the site's
                    // domain list, so that list must be non-empty. A site without a search link
                    // gets an alert instead.
                    if (!TextUtils.isEmpty(selectedSite.getSearchLink())) {
                        String newSearchLink = selectedSite.getSearchLink().replace("#QUERY#", Uri.encode(binding.searchEdit.getText().toString().trim()));
                        selectedSite.getDomainsList().set(0, newSearchLink);
                        AppPrefs.setFromLogin(activity, false);
                        ProductWebViewFragment frag = ProductWebViewFragment.newInstance(selectedSite, true);
                        this.activity.showFragment(frag);
                        return;
                    }
                    AppUtils.showSimpleAlertDialog(activity, getString(R.string.app_name), getActivity().getString(R.string.msg_select_other_store));
                    return;
                }
                return;
            case R.id.btn_selectStore:
                // Opens the store picker as a dialog; this fragment is passed as the listener that
                // receives onSiteClick.
                FragmentManager fm = activity.getSupportFragmentManager();
                StoreSearchFragment storeSearchFragment = StoreSearchFragment.newInstance(this);
                storeSearchFragment.show(fm, "");
                return;
            case R.id.drawerbutton:
                activity.onBackPressed();
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_product, container, false);
        return this.binding.getRoot();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the keyboard runs the same validation and search as tapping the button.
        // Returning false keeps the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            binding.searchButton.performClick();
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // SOFT_INPUT_ADJUST_NOTHING keeps the layout from resizing when the keyboard opens. onStop
        // unlocks the drawer and restores the hidden, resizing mode.
        activity.setDrawerLocked(true);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onStop() {
        super.onStop();
        activity.setDrawerLocked(false);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupDrawerButton(view);
        setTitleText(getString(R.string.search_product), view);
        binding.topbar.drawerButton.setOnClickListener(this);
        activity.getResources().getDrawable(R.drawable.ic_arrow_back);
        binding.topbar.drawerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_back, 0, 0, 0);
        binding.topbar.drawerButton.setText("");
        this.binding.searchButton.setOnClickListener(this);
        this.binding.selectStoreButton.setOnClickListener(this);
        this.binding.searchEdit.setOnEditorActionListener(this);
        // When returning with a store already chosen, the label and the enabled search field are
        // restored.
        if (selectedSite != null) {
            binding.selectStoreButton.setText(selectedSite.getSitename());
            binding.searchEdit.setEnabled(true);
            binding.stateText.setTextColor(Color.BLACK);
        }
    }
}
