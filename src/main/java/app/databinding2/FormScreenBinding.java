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

/**
 * Views of a form screen with an included top bar. Every field is final and NonNull, so each view
 * must be found when the layout is inflated.
 */
public abstract class FormScreenBinding extends ViewDataBinding {
  @NonNull
  public final MFATextView titleText;

  @NonNull
  public final MFAButton firstButton;

  @NonNull
  public final MFAButton secondButton;

  @NonNull
  public final MFAButton thirdButton;

  @NonNull
  public final MFATextView messageText;

  @NonNull
  public final MFACheckbox firstCheckbox;

  @NonNull
  public final MFACheckbox secondCheckbox;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final MFAEditText inputEditText;

  @NonNull
  public final RelativeLayout thirdLayout;

  @NonNull
  public final ToolbarBindingBase topbarInclude;

  @NonNull
  public final RelativeLayout fourthLayout;

  @NonNull
  public final RelativeLayout fifthLayout;

  @NonNull
  public final MFATextView labelText;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final RelativeLayout sixthLayout;

  @NonNull
  public final RelativeLayout seventhLayout;

  @NonNull
  public final MFATextView detailText;

  @NonNull
  public final MFATextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final MFATextView amountText;

  @NonNull
  public final MFATextView priceText;

  @NonNull
  public final MFATextView taxText;

  @NonNull
  public final MFATextView totalText;

  @NonNull
  public final MFATextView reviewText;

  @NonNull
  public final MFATextView errorText;

  @NonNull
  public final MFATextView infoText;

  @NonNull
  public final MFATextView statusText;

  @NonNull
  public final MFATextView summaryText;

  @NonNull
  public final MFATextView descriptionText;

  @NonNull
  public final MFATextView footerText;

  /**
   * There are 37 view parameters, and they are bound by position. Many share a type such as
   * MFATextView or RelativeLayout, so a reorder compiles and still binds the wrong view. The
   * subclass's argument list must change in step with this one.
   */
  protected FormScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MFATextView titleText, MFAButton firstButton, MFAButton secondButton, MFAButton thirdButton,
      MFATextView messageText, LinearLayout extraLayout, MFACheckbox firstCheckbox,
      MFACheckbox secondCheckbox, RelativeLayout firstLayout, RelativeLayout secondLayout,
      MFAEditText inputEditText, RelativeLayout thirdLayout, ToolbarBindingBase topbarInclude,
      RelativeLayout fourthLayout, RelativeLayout fifthLayout, MFATextView labelText,
      LinearLayout firstLinearLayout, LinearLayout secondLinearLayout, RelativeLayout sixthLayout,
      LinearLayout extraLayout2, MFATextView extraText, RelativeLayout seventhLayout,
      MFATextView detailText, MFATextView subtitleText, TextView hintText, MFATextView amountText,
      MFATextView priceText, MFATextView taxText, MFATextView totalText, MFATextView reviewText,
      MFATextView errorText, MFATextView infoText, MFATextView statusText, MFATextView summaryText,
      MFATextView descriptionText, MFATextView footerText, LinearLayout extraLayout3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.messageText = messageText;
    this.firstCheckbox = firstCheckbox;
    this.secondCheckbox = secondCheckbox;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.inputEditText = inputEditText;
    this.thirdLayout = thirdLayout;
    this.topbarInclude = topbarInclude;
    // Registers the top bar as a child, so its rebind requests are routed through this binding. It
    // reads the field, so it must stay after the assignment above.
    setContainedBinding(this.topbarInclude);
    this.fourthLayout = fourthLayout;
    this.fifthLayout = fifthLayout;
    this.labelText = labelText;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.sixthLayout = sixthLayout;
    this.seventhLayout = seventhLayout;
    this.detailText = detailText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.amountText = amountText;
    this.priceText = priceText;
    this.taxText = taxText;
    this.totalText = totalText;
    this.reviewText = reviewText;
    this.errorText = errorText;
    this.infoText = infoText;
    this.statusText = statusText;
    this.summaryText = summaryText;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
  }
}
