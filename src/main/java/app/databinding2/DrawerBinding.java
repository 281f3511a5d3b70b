package app.databinding2;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.apputil.MFATextView;

/**
 * Views of the drawer top bar. CategoryBinding also holds this type as its included top bar.
 */
public abstract class DrawerBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton button;

  @NonNull
  public final MFATextView text;

  // The back arrow under both names the screens use, and btn_search_product likewise.
  @NonNull
  public final ImageButton backButton, drawerButtonArrow, closeButton, secondaryView;

  protected DrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton searchProductButton, ImageButton button, MFATextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.text = text;
    this.backButton = this.drawerButtonArrow = button;
    this.closeButton = this.secondaryView = searchProductButton;
  }
}
