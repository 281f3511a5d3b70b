/*
 * Keeps every view as a public final field, assigned once in the protected constructor from views
 * a subclass has already found and cast; nothing here inflates layouts or looks views up. Many of
 * the parameters share a type (MFATextView, MFAButton, LinearLayout), so an argument in the wrong
 * position still compiles and wires the wrong view. Screen code reads and writes the views only
 * through these fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.apputil.MFAButton;
import com.ixdetec.dhl.apputil.MFATextView;

/**
 * Views of the shipping method screen, plus the included top bar binding, which is kept as a child
 * binding.
 */
public abstract class CheckoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relativeRoot;

  @NonNull
  public final MFATextView resultText;

  @NonNull
  public final MFATextView selectText;

  @NonNull
  public final MFATextView titleText;

  @NonNull
  public final MFATextView reviewPurchaseText;

  @NonNull
  public final MFAButton selectShippingAddressButton;

  @NonNull
  public final MFAButton selectShippingMethodButton;

  @NonNull
  public final MFAButton selectStateButton;

  @NonNull
  public final CheckBox expressCheckBox;

  @NonNull
  public final ToolbarBindingBase topbarInclude;

  @NonNull
  public final MFATextView shippingInstructionLabel;

  @NonNull
  public final LinearLayout radioGroupLayout;

  @NonNull
  public final LinearLayout shippingInstructionLayout;

  @NonNull
  public final MFATextView deliveryTimeText;

  @NonNull
  public final MFATextView stateText;

  /**
   * Parameters follow a fixed positional order that the subclass's casts must match. The three
   * MFAButton parameters, address, method and state, are distinguished only by their position.
   */
  protected CheckoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout relativeRoot, MFATextView resultText,
      MFATextView selectText, MFATextView titleText, MFATextView reviewPurchaseText,
      MFAButton selectShippingAddressButton, MFAButton selectShippingMethodButton,
      MFAButton selectStateButton, CheckBox expressCheckBox, ToolbarBindingBase topbarInclude,
      MFATextView shippingInstructionLabel, LinearLayout radioGroupLayout,
      LinearLayout shippingInstructionLayout, MFATextView deliveryTimeText,
      MFATextView shippingText, MFATextView stateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeRoot = relativeRoot;
    this.resultText = resultText;
    this.selectText = selectText;
    this.titleText = titleText;
    this.reviewPurchaseText = reviewPurchaseText;
    this.selectShippingAddressButton = selectShippingAddressButton;
    this.selectShippingMethodButton = selectShippingMethodButton;
    this.selectStateButton = selectStateButton;
    this.expressCheckBox = expressCheckBox;
    this.topbarInclude = topbarInclude;
    // Must come after the field assignment, because it registers the top bar held in that field as
    // a contained child whose rebinding follows this binding.
    setContainedBinding(this.topbarInclude);
    this.shippingInstructionLabel = shippingInstructionLabel;
    this.radioGroupLayout = radioGroupLayout;
    this.shippingInstructionLayout = shippingInstructionLayout;
    this.deliveryTimeText = deliveryTimeText;
    this.stateText = stateText;
  }
}
