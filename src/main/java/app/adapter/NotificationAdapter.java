/*
 * Shows notifications as a message plus an optional "time ago" text. The time string is parsed as
 * a long and passed to AppUtils.formatTimeAgo, and an empty or null time hides the time view.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.TextPairBinding;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.model.Notification;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private List<Notification> notifications;
    private Context context;

    public NotificationAdapter(Context context, List<Notification> notifications) {
        this.notifications = notifications;
        this.context = context;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_notification, viewGroup, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {

        Notification notification = notifications.get(position);
        holder.binding.messageText.setText(notification.getMessage());
        // Both branches set the visibility, so a recycled holder never keeps the time view hidden
        // or shown from an earlier row.
        if (!TextUtils.isEmpty(notification.getTime())) {
            holder.binding.timeText.setVisibility(View.VISIBLE);
            holder.binding.timeText.setText(AppUtils
                    .formatTimeAgo(Long.parseLong(notification.getTime())));
        } else {
            holder.binding.timeText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {

        /**
         * Bound once per holder from the inflated row.
         */
        TextPairBinding binding;

        public NotificationViewHolder(View view) {
            super(view);
            binding = androidx.databinding.DataBindingUtil.bind(view);
        }
    }
}
