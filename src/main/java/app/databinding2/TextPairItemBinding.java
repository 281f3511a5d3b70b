/*
 * Binds a two-text item layout by mapping three slots from an inflated LinearLayout root and
 * handing slots 1 and 2 to TextPairBinding. The layout declares no variables, so a binding pass
 * only clears the dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.MFATextView;

public class TextPairItemBinding extends TextPairBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      // The map is created at its declaration, so this block only fills it: tv_message goes to
      // slot 1 and tv_time to slot 2.
      sViewsWithIds.put(R.id.tv_message, 1);
      sViewsWithIds.put(R.id.tv_time, 2);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  // dirty flags; all bits set until the first invalidation
  private long mDirtyFlags = -1L;

  public TextPairItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root plus two ids. A smaller count would leave no room for slot 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private TextPairItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // bindings[1] becomes messageText and bindings[2] becomes timeText. Both casts throw at
    // construction if the layout's view types change.
    super(bindingComponent, root, 0
        , (MFATextView) bindings[1]
        , (MFATextView) bindings[2]
        );
    // Clears the root layout's tag, then tags the root with this binding so the item view can lead
    // back to it.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A nonzero value keeps hasPendingBindings true until the next pass.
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
    // Every id is accepted and ignored, since no variable is declared.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so nothing here asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resetting the flag is the whole pass; no view text is set here.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
