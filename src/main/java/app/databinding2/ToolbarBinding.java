/*
 * Binds a toolbar layout. mapBindings collects the RelativeLayout root and the six views listed in
 * viewIds into a seven-slot array, and the constructor passes them to the base class in its
 * parameter order. With no variables, a rebind only clears the dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.MFATextView;

public class ToolbarBinding extends ToolbarBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;

    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    static {

        viewIds = new SparseIntArray();
        // Slot 0 is the root, so these six ids occupy slots 1 to 6.
        viewIds.put(R.id.txt_title, 1);
        viewIds.put(R.id.drawerbutton, 2);
        viewIds.put(R.id.demo, 3);
        viewIds.put(R.id.btn_home, 4);
        viewIds.put(R.id.btn_load_last_url, 5);
        viewIds.put(R.id.webpage_progress, 6);
    }


    public ToolbarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    private ToolbarBinding(DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {
        // Traced through the call: btn_home (slot 4), btn_load_last_url (5) and demo (3) go first
        // as image buttons, then txt_title (1) and drawerbutton (2) as text views, and
        // webpage_progress (6) as the progress bar.
        super(bindingComponent, root, 0, (ImageButton) bindings[4], (ImageButton) bindings[5], (ImageButton) bindings[3],
                (MFATextView) bindings[1], (MFATextView) bindings[2], (ProgressBar) bindings[6]);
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
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set to 1, so hasPendingBindings reports true until the next executeBindings resets
            // it to 0.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

}
