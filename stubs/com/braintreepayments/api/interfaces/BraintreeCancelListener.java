package com.braintreepayments.api.interfaces;

// Stand-in for Braintree's BraintreeCancelListener.
public interface BraintreeCancelListener extends BraintreeListener {
    void onCancel(int requestCode);
}
