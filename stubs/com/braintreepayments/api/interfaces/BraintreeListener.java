package com.braintreepayments.api.interfaces;

// Stand-in for Braintree's BraintreeListener.
public interface BraintreeListener {
}
