/*
 * Binds the notification screen. mapBindings fills a four-slot array: the root, an included
 * fragment_topbar binding in slot 1, the list in slot 2 and the empty-message text in slot 3.
 * Invalidation, pending checks and executeBindings each cover this binding's own flag and then the
 * nested top bar.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetec.dhl.R;

public class NotificationBinding extends NotificationBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        includes = new ViewDataBinding.IncludedLayouts(4);
        // The include inside slot 0 places the fragment_topbar binding at slot 1, which is why the
        // constructor casts bindings[1] to ToolbarBindingBase.
        includes.setIncludes(0, new String[]{"fragment_topbar"}, new int[]{1}, new int[]{R.layout.fragment_topbar});

        viewIds = new SparseIntArray();
        viewIds.put(R.id.rv_notification, 2);
        viewIds.put(R.id.txtEmptyMessage, 3);
    }


    public NotificationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private NotificationBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        super(bindingComponent, root, 1, (ToolbarBindingBase) bindings[1], (RecyclerView) bindings[2], (TextView) bindings[3]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Runs the included top bar's bindings in the same pass, after this binding's flag has
        // been cleared.
        executeBindingsOn(this.topbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (topbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks this binding as pending, since hasPendingBindings only tests
            // for zero.
            dirtyFlags = 2;
        }
        topbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

}
