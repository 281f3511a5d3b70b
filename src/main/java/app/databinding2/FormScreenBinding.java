/*
 * Keeps the views of a screen with promo code entry, donation and insurance options, partial
 * payment, charge and total lines, and an included top bar. A subclass constructor supplies every
 * view by position, and this class stores them as public final fields and registers the top bar as
 * a contained child binding. Nothing here reads or writes view content; screen code does that
 * through the fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.apputil.MFAButton;
import com.ixdetec.dhl.apputil.MFACheckbox;
import com.ixdetec.dhl.apputil.MFAEditText;
import com.ixdetec.dhl.apputil.MFATextView;

public abstract class FormScreenBinding extends ViewDataBinding {
  /**
   * Declared as MFATextView rather than MFAButton, so a cast to MFAButton at a call site would
   * fail.
   */
  @NonNull
  public final MFATextView applyPromoCodeButton;

  @NonNull
  public final MFAButton donationAmountButton;

  @NonNull
  public final MFAButton partialPaymentButton;

  @NonNull
  public final MFAButton paymentModeButton;

  /**
   * Also an MFATextView, not an MFAButton, like applyPromoCodeButton.
   */
  @NonNull
  public final MFATextView placeOrderButton;

  /**
   * Both checkboxes are MFACheckbox and share a type, so only their constructor positions keep
   * donation and insurance apart.
   */
  @NonNull
  public final MFACheckbox donationCheckbox;

  @NonNull
  public final MFACheckbox insuranceCheckbox;

  /**
   * donationLayout and donationView are both RelativeLayout, so swapping their arguments would
   * still compile.
   */
  @NonNull
  public final RelativeLayout donationLayout;

  @NonNull
  public final RelativeLayout donationView;

  /**
   * The only editable field here; it holds the promo code text as the user enters it.
   */
  @NonNull
  public final MFAEditText promoCodeEditText;

  @NonNull
  public final RelativeLayout finalAmountLayout;

  /**
   * A binding object rather than a view. Its views are reached through its own fields, and its
   * rebinding follows this binding once registered below.
   */
  @NonNull
  public final ToolbarBindingBase topbarInclude;

  @NonNull
  public final RelativeLayout handlingLayout;

  @NonNull
  public final RelativeLayout insuranceLayout;

  @NonNull
  public final MFATextView insuranceLabel;

  /**
   * couponCodeLayout and partialPriceLayout are LinearLayouts, while most other layout fields are
   * RelativeLayouts.
   */
  @NonNull
  public final LinearLayout couponCodeLayout;

  @NonNull
  public final LinearLayout partialPriceLayout;

  @NonNull
  public final RelativeLayout promoCodeLayout;

  @NonNull
  public final RelativeLayout transactionLayout;

  @NonNull
  public final MFATextView conversionRateText;

  @NonNull
  public final MFATextView donationAmountText;

  /**
   * A plain TextView, unlike the other text fields, which are MFATextView.
   */
  @NonNull
  public final TextView donationUrlText;

  @NonNull
  public final MFATextView finalAmountToPayText;

  @NonNull
  public final MFATextView handlingChargeText;

  @NonNull
  public final MFATextView insuranceChargeText;

  @NonNull
  public final MFATextView promoCodeMessageText;

  @NonNull
  public final MFATextView orderTotalText;

  @NonNull
  public final MFATextView otherPaymentAmountText;

  @NonNull
  public final MFATextView promoDiscountAmountText;

  @NonNull
  public final MFATextView promoDiscountPercentText;

  @NonNull
  public final MFATextView transactionChargeText;

  @NonNull
  public final MFATextView webcardAmountText;

  @NonNull
  public final MFATextView yourBalanceText;

  /**
   * The order is fixed and many parameters share a type (MFATextView, RelativeLayout,
   * LinearLayout), so an argument in the wrong position compiles and silently wires the wrong
   * view. A subclass must match this list exactly.
   */
  protected FormScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MFATextView applyPromoCodeButton, MFAButton donationAmountButton, MFAButton partialPaymentButton, MFAButton paymentModeButton,
      MFATextView placeOrderButton, LinearLayout cardDataLayout, MFACheckbox donationCheckbox,
      MFACheckbox insuranceCheckbox, RelativeLayout donationLayout, RelativeLayout donationView,
      MFAEditText promoCodeEditText, RelativeLayout finalAmountLayout, ToolbarBindingBase topbarInclude,
      RelativeLayout handlingLayout, RelativeLayout insuranceLayout, MFATextView insuranceLabel,
      LinearLayout couponCodeLayout, LinearLayout partialPriceLayout, RelativeLayout promoCodeLayout,
      LinearLayout extraLayout2, MFATextView extraText, RelativeLayout transactionLayout,
      MFATextView conversionRateText, MFATextView donationAmountText, TextView donationUrlText, MFATextView finalAmountToPayText,
      MFATextView handlingChargeText, MFATextView insuranceChargeText, MFATextView promoCodeMessageText, MFATextView orderTotalText,
      MFATextView otherPaymentAmountText, MFATextView promoDiscountAmountText, MFATextView promoDiscountPercentText, MFATextView transactionChargeText,
      MFATextView webcardAmountText, MFATextView yourBalanceText, LinearLayout extraLayout3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyPromoCodeButton = applyPromoCodeButton;
    this.donationAmountButton = donationAmountButton;
    this.partialPaymentButton = partialPaymentButton;
    this.paymentModeButton = paymentModeButton;
    this.placeOrderButton = placeOrderButton;
    this.donationCheckbox = donationCheckbox;
    this.insuranceCheckbox = insuranceCheckbox;
    this.donationLayout = donationLayout;
    this.donationView = donationView;
    this.promoCodeEditText = promoCodeEditText;
    this.finalAmountLayout = finalAmountLayout;
    this.topbarInclude = topbarInclude;
    // Must follow the assignment above it, because it registers the top bar held in that field as
    // a contained child.
    setContainedBinding(this.topbarInclude);
    this.handlingLayout = handlingLayout;
    this.insuranceLayout = insuranceLayout;
    this.insuranceLabel = insuranceLabel;
    this.couponCodeLayout = couponCodeLayout;
    this.partialPriceLayout = partialPriceLayout;
    this.promoCodeLayout = promoCodeLayout;
    this.transactionLayout = transactionLayout;
    this.conversionRateText = conversionRateText;
    this.donationAmountText = donationAmountText;
    this.donationUrlText = donationUrlText;
    this.finalAmountToPayText = finalAmountToPayText;
    this.handlingChargeText = handlingChargeText;
    this.insuranceChargeText = insuranceChargeText;
    this.promoCodeMessageText = promoCodeMessageText;
    this.orderTotalText = orderTotalText;
    this.otherPaymentAmountText = otherPaymentAmountText;
    this.promoDiscountAmountText = promoDiscountAmountText;
    this.promoDiscountPercentText = promoDiscountPercentText;
    this.transactionChargeText = transactionChargeText;
    this.webcardAmountText = webcardAmountText;
    this.yourBalanceText = yourBalanceText;
  }
}
