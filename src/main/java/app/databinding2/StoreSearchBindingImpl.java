/*
 * Builds the store search binding by mapping six slots from an inflated RelativeLayout root with
 * no includes: the root plus five views by id. The constructor casts the slots into the parent's
 * parameter order and schedules a first pass. Lacking variables, a pass only clears the dirty
 * flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.MFAEditText;
import com.ixdetec.dhl.apputil.MFATextView;

public class StoreSearchBindingImpl extends StoreSearchBinding {
  /**
   * Null, because this layout includes no other layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
      // For example, lv_store lands in slot 4 and is cast to ListView for storeList.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.tv_title, 1);
      sViewsWithIds.put(R.id.et_search_store, 2);
      sViewsWithIds.put(R.id.btn_clear, 3);
      sViewsWithIds.put(R.id.lv_store, 4);
      sViewsWithIds.put(R.id.progressBar, 5);
  }
  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // dirty flags; all bits set until the first invalidation
  private long mDirtyFlags = -1L;

  public StoreSearchBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus five ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private StoreSearchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // btn_clear (slot 3) is passed first, even though tv_title holds slot 1. The title goes last,
    // as the parent's parameter list requires.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[3]
        , (MFAEditText) bindings[2]
        , (ListView) bindings[4]
        , (ContentLoadingProgressBar) bindings[5]
        , (MFATextView) bindings[1]
        );
    // Clears the root layout's tag, then tags the root with this binding so it can be found from
    // the view.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A nonzero value marks this binding dirty until executeBindings resets it.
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
    // Any variable id is accepted and ignored, since none is declared.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so this never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag is the entire pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
