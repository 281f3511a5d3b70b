/*
 * Creates the checkout binding from an inflated root. mapBindings fills a seventeen-slot array:
 * slot 0 holds the root layout, slot 1 the included top bar's binding, and slots 2 to 16 the views
 * found by id. The private constructor casts each slot and passes it to the parent in the parent's
 * parameter order, then schedules a first binding pass. Because there are no variables, each pass
 * only clears the dirty flag and runs the top bar's bindings.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.MFAButton;
import com.ixdetec.dhl.apputil.MFATextView;

public class CheckoutBindingImpl extends CheckoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
      // The single include lives in the root (slot 0), is inflated from fragment_topbar and takes
      // slot 1. The size 17 matches the number of slots used.
      sIncludes = new ViewDataBinding.IncludedLayouts(17);
      sIncludes.setIncludes(0, 
          new String[] {"fragment_topbar"},
          new int[] {1},
          new int[] {R.layout.fragment_topbar});
      // This table maps ids to slots, and mapBindings stores each view it finds at its slot. The
      // numbers here must agree with the indexes cast in the constructor.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.btn_review_purchase, 2);
      sViewsWithIds.put(R.id.txt_delivery_time_frame, 3);
      sViewsWithIds.put(R.id.btn_selectShippingMethod, 4);
      sViewsWithIds.put(R.id.txt_state, 5);
      sViewsWithIds.put(R.id.btn_selectState, 6);
      sViewsWithIds.put(R.id.txt_shipping, 7);
      sViewsWithIds.put(R.id.btn_selectShippingAddress, 8);
      sViewsWithIds.put(R.id._relative, 9);
      sViewsWithIds.put(R.id._title, 10);
      sViewsWithIds.put(R.id._select, 11);
      sViewsWithIds.put(R.id._result, 12);
      sViewsWithIds.put(R.id.checkBox1, 13);
      sViewsWithIds.put(R.id.ll_shipping_instruction, 14);
      sViewsWithIds.put(R.id.label_shipping_instruction, 15);
      sViewsWithIds.put(R.id.ll_radio_group, 16);
  }
  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // dirty flags; all bits set until the first invalidation
  private long mDirtyFlags = -1L;

  public CheckoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 17 covers slots 0 to 16. A smaller count would leave no room for ll_radio_group in
    // slot 16.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private CheckoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from parameter order. For example, btn_review_purchase is slot 2 but
    // feeds the fifth view parameter, reviewPurchaseText, and txt_shipping in slot 7 feeds the
    // shippingText parameter.
    super(bindingComponent, root, 1
        , (RelativeLayout) bindings[9]
        , (MFATextView) bindings[12]
        , (MFATextView) bindings[11]
        , (MFATextView) bindings[10]
        , (MFATextView) bindings[2]
        , (MFAButton) bindings[8]
        , (MFAButton) bindings[4]
        , (MFAButton) bindings[6]
        , (CheckBox) bindings[13]
        , (ToolbarBindingBase) bindings[1]
        , (MFATextView) bindings[15]
        , (LinearLayout) bindings[16]
        , (LinearLayout) bindings[14]
        , (MFATextView) bindings[3]
        , (MFATextView) bindings[7]
        , (MFATextView) bindings[5]
        );
    // Clears the root layout's tag and tags the root with this binding, so the library can return
    // this binding for the view.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A nonzero value keeps hasPendingBindings true until executeBindings clears it.
        mDirtyFlags = 0x2L;
    }
    // Invalidates the child too, so a later pass rebinds both this binding and its top bar.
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
    // No variables exist, so any id is accepted and nothing is stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so nothing here asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs the top bar's pending bindings once this binding's flag is zero.
    executeBindingsOn(topbarInclude);
  }
}
