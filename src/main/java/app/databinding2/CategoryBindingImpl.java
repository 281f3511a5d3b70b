/*
 * Builds the price screen binding: mapBindings walks the inflated view tree and fills an
 * eight-slot array, and the private constructor casts each slot and passes it to the parent. The
 * layout declares no variables, so a binding pass only clears the dirty flag and then runs the
 * included top bar's own pass. The constructor ends with invalidateAll, which marks this binding
 * and its child dirty and schedules the first pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.MFAButton;
import com.ixdetec.dhl.apputil.MFATextView;

public class CategoryBindingImpl extends CategoryBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
      // The root sits in slot 0 and holds one include, category_screen_topbar, whose binding
      // mapBindings stores in slot 1. The size 8 matches the slot count.
      sIncludes = new ViewDataBinding.IncludedLayouts(8);
      sIncludes.setIncludes(0, 
          new String[] {"category_screen_topbar"},
          new int[] {1},
          new int[] {R.layout.category_screen_topbar});
      // Each id maps to a slot in the array. For example, btn_proceed lands in slot 2, which the
      // constructor casts to MFAButton for proceedButton.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.btn_proceed, 2);
      sViewsWithIds.put(R.id.txt_country, 3);
      sViewsWithIds.put(R.id.txt_pickup, 4);
      sViewsWithIds.put(R.id.txt_d2d, 5);
      sViewsWithIds.put(R.id.list_price, 6);
      sViewsWithIds.put(R.id.tv_overweight_messsage, 7);
  }
  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // dirty flags; all bits set until the first invalidation
  private long mDirtyFlags = -1L;

  public CategoryBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 8 must equal the highest slot plus one, or slot 7 has no room.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private CategoryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (MFAButton) bindings[2]
        , (ListView) bindings[6]
        , (DrawerBinding) bindings[1]
        , (MFATextView) bindings[7]
        , (MFATextView) bindings[3]
        , (MFATextView) bindings[5]
        , (MFATextView) bindings[4]
        );
    // Clears the tag on the root layout, then tags the root with this binding so the library can
    // find this binding from the view later.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value makes hasPendingBindings report work until executeBindings sets it
        // back to zero.
        mDirtyFlags = 0x2L;
    }
    // The child is invalidated as well, so the next pass rebinds both the screen and its top bar.
    topbarInclude.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the top bar counts as pending work for the whole screen.
    if (topbarInclude.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared, so every id is accepted, nothing is stored and the result is
    // always true.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so no change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs the top bar's pending bindings in the same pass, after this binding's flag has been
    // cleared.
    executeBindingsOn(topbarInclude);
  }
}
