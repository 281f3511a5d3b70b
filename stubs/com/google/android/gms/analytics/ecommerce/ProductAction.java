package com.google.android.gms.analytics.ecommerce;

// Stand-in for Google Analytics' ecommerce ProductAction: nothing is sent, so nothing is kept.
public class ProductAction {
    public static final String ACTION_PURCHASE = "purchase";

    public ProductAction(String action) {
    }

    public ProductAction setTransactionId(String transactionId) {
        return this;
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return this;
    }

    public ProductAction setTransactionTax(double tax) {
        return this;
    }

    public ProductAction setTransactionShipping(double shipping) {
        return this;
    }

    public ProductAction setTransactionCouponCode(String couponCode) {
        return this;
    }
}
