/*
 * Binds a row layout holding a label and a checkbox. mapBindings collects the root and the two
 * views named in viewIds into a three-slot array, and the private constructor casts that array
 * into the base class's fields. No variables are bound, so a rebind only clears the dirty flag
 * that invalidateAll sets.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.MFACheckbox;
import com.ixdetec.dhl.apputil.MFATextView;

public class CheckboxRowBinding extends CheckboxRowBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;

    private long dirtyFlags = -1L;

    static {

        viewIds = new SparseIntArray();
        // Slot 0 belongs to the root view, so the two child views take slots 1 and 2.
        viewIds.put(R.id.txt_language, 1);
        viewIds.put(R.id.cb_language, 2);
    }


    public CheckboxRowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    private CheckboxRowBinding(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // For example, slot 2 becomes checkBox, slot 0 (the root RelativeLayout) becomes
        // rowLayout, and slot 1 becomes labelText.
        super(bindingComponent, root, 0, (MFACheckbox) bindings[2], (RelativeLayout) bindings[0],
                (MFATextView) bindings[1]);
        rowLayout.setTag(null);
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
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

}
