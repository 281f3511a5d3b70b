/*
 * Binds a price summary row. mapBindings gathers the LinearLayout root and four views into a
 * five-slot array, and the constructor casts them into the base fields. With no variables and no
 * includes, executeBindings only clears the dirty flag set by invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.MFATextView;

public class PriceSummaryBinding extends PriceSummaryBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    static {

        viewIds = new SparseIntArray();
        viewIds.put(R.id.separator, 1);
        viewIds.put(R.id.txt_label, 2);
        viewIds.put(R.id.txt_pickup_price, 3);
        viewIds.put(R.id.txt_d2d_price, 4);
    }


    public PriceSummaryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private PriceSummaryBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // Argument order follows the base constructor, not slot order: slot 1 is the separator,
        // slot 4 the d2d price, slot 2 the label and slot 3 the pickup price.
        super(bindingComponent, root, 0, (View) bindings[1], (MFATextView) bindings[4], (MFATextView) bindings[2],
                (MFATextView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        // mapBindings only needed the root's tag to place it in slot 0, so the tag is cleared
        // before setRootTag stores this binding on the root.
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
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

}
