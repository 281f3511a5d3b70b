/*
 * Provides a top bar binding in which one back-arrow view and one search-button view can each be
 * reached under several field names. The constructor points the alias fields at the same objects
 * as the primary fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.apputil.MFATextView;

public abstract class DrawerBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton arrowButton;

  @NonNull
  public final MFATextView drawerButton;

  // The back arrow under both names the screens use, and btn_search_product likewise.
  @NonNull
  public final ImageButton backButton, drawerButtonArrow, closeButton, secondaryView;

  protected DrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton searchProductButton, ImageButton arrowButton, MFATextView drawerButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowButton = arrowButton;
    this.drawerButton = drawerButton;
    // Both names hold the same reference, so a listener set through either one lands on the same
    // button.
    this.backButton = this.drawerButtonArrow = arrowButton;
    this.closeButton = this.secondaryView = searchProductButton;
  }
}
