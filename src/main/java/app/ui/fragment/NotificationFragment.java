/*
 * Shows the stored notifications in a vertical list, with a message in place of the list when
 * there are none. The first view creation reads the notifications from the database on a pool
 * thread behind a modal progress dialog. The resulting adapter is kept, so a recreated view reuses
 * it without reading again. refresh pops the back stack to the target class, or to the category
 * screen when no target is set.
 */
package app.ui.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.database.NotificationDao;
import com.ixdetec.dhl.model.Notification;
import app.adapter.NotificationAdapter;
import app.databinding2.NotificationBindingBase;

import java.util.List;

public class NotificationFragment extends BaseFragment {
    private NotificationBindingBase binding;
    private NotificationAdapter notificationAdapter;
    private ProgressDialog progressDialog;
    private Class<?> targetClass;

    /**
     * Does nothing once the activity reference is gone, so a late task callback never touches a
     * dead window.
     */
    protected void hideProgress() {
        if (activityRef != null && activityRef.get() != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    protected void showProgress() {
        // Dismisses any dialog already showing first. A single non-cancelable dialog is created
        // once and reused.
        hideProgress();
        if (activityRef != null && activityRef.get() != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activityRef.get());
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notification, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setBackHandler(this);
        setTitleResource(R.string.notifications, view);
        setupDrawerButton(view);

        LinearLayoutManager llm = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        binding.notificationList.setLayoutManager(llm);
        // An adapter exists only after a load that found notifications, so an empty result is read
        // again on the next view creation.
        if (notificationAdapter != null) {
            binding.notificationList.setAdapter(notificationAdapter);
        } else {
            new LoadNotificationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void setTargetClass(Class<?> target) {
        this.targetClass = target;
    }

    @Override
    public void refresh() {
        super.refresh();
        String homeFragmentName;

        // With no target set, this falls back to CategoryFilterFragment. The named entry itself
        // stays on the stack because flag 0 is not inclusive.
        if (getTargetClass() != null) {
            homeFragmentName = getTargetClass().getName();
        } else {
            homeFragmentName = CategoryFilterFragment.class.getName();
        }
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().getSupportFragmentManager().popBackStack(homeFragmentName, 0);
        }
    }

    class LoadNotificationsTask extends AsyncTask<Void, Void, List<Notification>> {
        @Override
        protected List<Notification> doInBackground(Void... voids) {
            // Runs off the main thread; the result is applied in onPostExecute on the main thread.
            return new NotificationDao(activity).getNotifications();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected void onPostExecute(List<Notification> notifications) {
            super.onPostExecute(notifications);
            hideProgress();
            // A null or empty list hides the list and shows the empty message, and no adapter is
            // kept.
            if (notifications != null && !notifications.isEmpty()) {
                binding.notificationList.setVisibility(View.VISIBLE);
                binding.emptyMessage.setVisibility(View.GONE);
                notificationAdapter = new NotificationAdapter(activity, notifications);
                binding.notificationList.setAdapter(notificationAdapter);
            } else {
                binding.notificationList.setVisibility(View.GONE);
                binding.emptyMessage.setVisibility(View.VISIBLE);
            }
        }
    }
}
