package com.braintreepayments.api.models;

import com.paypal.android.sdk.onetouch.core.PayPalLineItem;

import java.util.Collection;

// Stand-in for Braintree's PayPalRequest: the stand-in PayPal reads none of it.
public class PayPalRequest {
    /**
     * The amount and every builder setting below are dropped, while Braintree keeps them for the
     * checkout.
     */
    public PayPalRequest(String amount) {
    }

    public PayPalRequest currencyCode(String currencyCode) {
        return this;
    }

    public PayPalRequest displayName(String displayName) {
        return this;
    }

    public PayPalRequest lineItems(Collection<PayPalLineItem> lineItems) {
        return this;
    }

    public PayPalRequest shippingAddressEditable(boolean editable) {
        return this;
    }

    public PayPalRequest intent(String intent) {
        return this;
    }

    public PayPalRequest shippingAddressOverride(PostalAddress shippingAddressOverride) {
        return this;
    }

    public PayPalRequest shippingAddressRequired(boolean required) {
        return this;
    }
}
