/*
 * Builds the product list binding by mapping four slots from an inflated RelativeLayout root: the
 * root, the list, the continue button and the title. The casts check each view's type at
 * construction, and a first binding pass is scheduled. With no variables, a pass only clears the
 * dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.MFAButton;
import com.ixdetec.dhl.apputil.MFATextView;

public class ProductListBindingImpl extends ProductListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
      // lv_product takes slot 1, btn_continue slot 2 and tv_title slot 3.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.lv_product, 1);
      sViewsWithIds.put(R.id.btn_continue, 2);
      sViewsWithIds.put(R.id.tv_title, 3);
  }
  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // dirty flags; all bits set until the first invalidation
  private long mDirtyFlags = -1L;

  public ProductListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus three ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ProductListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 2 (btn_continue) is passed first and slot 1 (lv_product) second, matching the parent's
    // button, list, title order. A wrong view type throws here.
    super(bindingComponent, root, 0
        , (MFAButton) bindings[2]
        , (RecyclerView) bindings[1]
        , (MFATextView) bindings[3]
        );
    // Clears the root layout's tag, then tags the root with this binding.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A nonzero value keeps hasPendingBindings true until the first pass runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared, so every id is accepted and ignored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resetting the flag is all a pass does.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
