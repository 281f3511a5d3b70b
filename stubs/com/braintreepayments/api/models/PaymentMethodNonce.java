package com.braintreepayments.api.models;

// Stand-in for Braintree's PaymentMethodNonce.
public abstract class PaymentMethodNonce {
    private final String nonce;

    protected PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }

    public abstract String getTypeLabel();
}
