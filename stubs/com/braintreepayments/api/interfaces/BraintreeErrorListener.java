package com.braintreepayments.api.interfaces;

// Stand-in for Braintree's BraintreeErrorListener.
public interface BraintreeErrorListener extends BraintreeListener {
    void onError(Exception error);
}
