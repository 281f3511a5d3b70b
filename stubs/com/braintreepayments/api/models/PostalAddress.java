package com.braintreepayments.api.models;

// Stand-in for Braintree's PostalAddress: the stand-in PayPal reads none of it.
public class PostalAddress {
    /**
     * Each setter drops its value, unlike Braintree's PostalAddress, which stores it.
     */
    public PostalAddress recipientName(String recipientName) {
        return this;
    }

    public PostalAddress streetAddress(String streetAddress) {
        return this;
    }

    public PostalAddress extendedAddress(String extendedAddress) {
        return this;
    }

    public PostalAddress locality(String locality) {
        return this;
    }

    public PostalAddress countryCodeAlpha2(String countryCodeAlpha2) {
        return this;
    }

    public PostalAddress postalCode(String postalCode) {
        return this;
    }

    public PostalAddress region(String region) {
        return this;
    }
}
