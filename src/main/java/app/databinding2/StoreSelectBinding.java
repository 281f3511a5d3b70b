/*
 * Binds the store selection screen. mapBindings fills a nine-slot array with the LinearLayout
 * root, an included fragment_topbar binding in slot 1 and seven views from viewIds, and the
 * constructor casts these into the base class fields. Because the top bar is nested,
 * executeBindings, hasPendingBindings and invalidateAll each handle this binding's flag and then
 * the top bar's.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.MFAButton;
import com.ixdetec.dhl.apputil.MFAEditText;
import com.ixdetec.dhl.apputil.MFATextView;

public class StoreSelectBinding extends StoreSelectBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        includes = new ViewDataBinding.IncludedLayouts(9);
        // The include sits inside the root (slot 0) and its binding takes slot 1, which leaves
        // slots 2 to 8 for viewIds.
        includes.setIncludes(0, new String[]{"fragment_topbar"}, new int[]{1}, new int[]{R.layout.fragment_topbar});

        viewIds = new SparseIntArray();
        viewIds.put(R.id.rl_main, 2);
        viewIds.put(R.id.label_select_store, 3);
        viewIds.put(R.id.btn_selectStore, 4);
        viewIds.put(R.id.txt_state, 5);
        viewIds.put(R.id.et_search_product, 6);
        viewIds.put(R.id.txt_delivery_time_frame, 7);
        viewIds.put(R.id.btn_search, 8);
    }


    public StoreSelectBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIds));
    }

    private StoreSelectBinding(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // Slot order here follows StoreSelectBindingBase's parameter order, not the order of
        // viewIds; for example, btn_search (8) comes first.
        super(bindingComponent, root, 1, (MFAButton) bindings[8], (MFAButton) bindings[4], (MFAEditText) bindings[6],
                (ToolbarBindingBase) bindings[1], (MFATextView) bindings[3], (RelativeLayout) bindings[2],
                (MFATextView) bindings[7], (MFATextView) bindings[5]);
        // Slot 0 is the root itself; this class keeps it rather than the base class.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.topbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Right after construction, invalidateAll has set both this flag and the top bar's, so
        // this returns true at the first check.
        if (topbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        // Invalidates the top bar as well, so a full rebind of this screen also redoes the
        // included layout.
        topbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

}
