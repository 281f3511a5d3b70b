/*
 * Holds the notification screen's top bar binding, list and empty-message text as final fields,
 * set once by the subclass after mapping.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class NotificationBindingBase extends ViewDataBinding {

    public final ToolbarBindingBase topbar;
    public final RecyclerView notificationList;
    public final TextView emptyMessage;

    protected NotificationBindingBase(Object bindingComponent, View root, int localFieldCount,
                                      ToolbarBindingBase topbar, RecyclerView notificationList, TextView emptyMessage) {
        super(bindingComponent, root, localFieldCount);
        this.topbar = topbar;
        // Done after topbar is assigned, so the child that gets registered is the mapped binding
        // rather than an unset field.
        setContainedBinding(this.topbar);
        this.notificationList = notificationList;
        this.emptyMessage = emptyMessage;
    }


}
