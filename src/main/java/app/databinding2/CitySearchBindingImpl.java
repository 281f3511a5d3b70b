/*
 * Builds the city search binding from a layout with no includes. mapBindings fills seven slots:
 * slot 0 with the root LinearLayout and slots 1 to 6 with views found by id. The constructor casts
 * each slot for the parent and starts a first binding pass. With no variables or observed fields,
 * a pass only clears the dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.MFAEditText;
import com.ixdetec.dhl.apputil.MFATextView;

public class CitySearchBindingImpl extends CitySearchBinding {
  /**
   * Null, because this layout includes no other layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
      // For example, et_search_city lands in slot 3 and is cast to MFAEditText for searchEditText.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.txt_title, 1);
      sViewsWithIds.put(R.id.btn_back, 2);
      sViewsWithIds.put(R.id.et_search_city, 3);
      sViewsWithIds.put(R.id.btn_clear, 4);
      sViewsWithIds.put(R.id.lv_city, 5);
      sViewsWithIds.put(R.id.txtEmptyMessage, 6);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  // dirty flags; all bits set until the first invalidation
  private long mDirtyFlags = -1L;

  public CitySearchBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root plus six ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private CitySearchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // btn_back (slot 2) is passed before btn_clear (slot 4) to match the parent's backButton,
    // clearButton order.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[2]
        , (ImageButton) bindings[4]
        , (MFAEditText) bindings[3]
        , (ListView) bindings[5]
        , (TextView) bindings[6]
        , (MFATextView) bindings[1]
        );
    // Clears the root layout's tag, then tags the root with this binding so the binding can be
    // found from the view.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // There is no child binding to track, so setting this single bit marks the whole binding
        // dirty.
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
    // Clearing the flag is the whole pass; no view is written.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
