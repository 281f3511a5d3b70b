/*
 * Holds a price summary row's separator, label and two price text views as final fields for direct
 * access, filled in once by the subclass constructor.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.apputil.MFATextView;

public abstract class PriceSummaryBindingBase extends ViewDataBinding {

    /**
     * Typed as a plain View, because the subclass casts slot 1 only to View.
     */
    public final View separatorView;
    public final MFATextView d2dPriceText;
    public final MFATextView labelText;
    public final MFATextView pickupPriceText;

    protected PriceSummaryBindingBase(Object bindingComponent, View root, int localFieldCount, View separatorView,
                                      MFATextView d2dPriceText, MFATextView labelText, MFATextView pickupPriceText) {
        super(bindingComponent, root, localFieldCount);
        this.separatorView = separatorView;
        this.d2dPriceText = d2dPriceText;
        this.labelText = labelText;
        this.pickupPriceText = pickupPriceText;
    }


}
