/*
 * Exposes the views of a price list layout as public final fields that a subclass constructor
 * fills once, from views it has already located and cast. The top bar is held as its own binding
 * object and not as a plain view.
 */
package app.databinding2;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.apputil.MFAButton;
import com.ixdetec.dhl.apputil.MFATextView;

/**
 * Views of the estimated price screen, with the drawer top bar held as an included child binding.
 */
public abstract class CategoryBinding extends ViewDataBinding {
  @NonNull
  public final MFAButton proceedButton;

  @NonNull
  public final ListView categoryList;

  @NonNull
  public final DrawerBinding topbarInclude;

  @NonNull
  public final MFATextView overweightText;

  @NonNull
  public final MFATextView countryText;

  @NonNull
  public final MFATextView d2dText;

  @NonNull
  public final MFATextView pickupText;

  /**
   * Views arrive by position, so a subclass must pass them in exactly this order. The four
   * MFATextView parameters are told apart only by where they sit.
   */
  protected CategoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MFAButton proceedButton, ListView categoryList,
      DrawerBinding topbarInclude, MFATextView overweightText, MFATextView countryText,
      MFATextView d2dText, MFATextView pickupText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.proceedButton = proceedButton;
    this.categoryList = categoryList;
    this.topbarInclude = topbarInclude;
    // Registers the top bar as a contained child of this binding. It has to follow the field
    // assignment because it reads that field.
    setContainedBinding(this.topbarInclude);
    this.overweightText = overweightText;
    this.countryText = countryText;
    this.d2dText = d2dText;
    this.pickupText = pickupText;
  }
}
