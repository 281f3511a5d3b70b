package com.paypal.android.sdk.onetouch.core;

// Stand-in for PayPal One Touch's PayPalLineItem: the stand-in PayPal reads none of it.
public class PayPalLineItem {
    public PayPalLineItem(String kind, String name, String quantity, String unitAmount) {
    }
}
