/*
 * Creates the drawer top bar binding by mapping four slots from its layout: the root
 * RelativeLayout plus three views by id. The constructor hands the slots to the parent, which
 * stores and aliases them, and then starts a first binding pass. With no variables or observed
 * fields, each pass only clears the dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.MFATextView;

public class DrawerBindingImpl extends DrawerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
      // The constructor casts drawerButtonArrow and btn_search_product to ImageButton and
      // drawerbutton to MFATextView. The layout's views must have those types, or construction
      // throws.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.drawerButtonArrow, 1);
      sViewsWithIds.put(R.id.drawerbutton, 2);
      sViewsWithIds.put(R.id.btn_search_product, 3);
  }
  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // dirty flags; all bits set until the first invalidation
  private long mDirtyFlags = -1L;

  public DrawerBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus three ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private DrawerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 3 (btn_search_product) goes to the first view parameter, slot 1 (drawerButtonArrow) to
    // arrowButton, and slot 2 (drawerbutton) to drawerButton.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[3]
        , (ImageButton) bindings[1]
        , (MFATextView) bindings[2]
        );
    // Clears the root layout's tag, then tags the root with this binding so the view can lead back
    // to it.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A nonzero value keeps hasPendingBindings true, including for any containing binding that
        // asks its child, until executeBindings runs.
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
    // Accepts and ignores any variable id, since none is declared.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so this never requests a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resetting the flag to zero is all a pass does here.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
