/*
 * Describes one payment option from a reply: an id, a key and a display value, plus flags for
 * hiding the coupon box, for currency conversion and for partial payment, a transaction charge
 * object, and a status and message. Flags arrive as ints or strings, and the is-methods turn them
 * into booleans. toString returns the display value, so the object can be shown directly wherever
 * its text form is used.
 */
package com.ixdetec.dhl.webservice.response.model;

import android.text.TextUtils;

import org.simpleframework.xml.Element;

@Element(name = "paymentmethod")
public class PaymentMethod {
    @Element(name = "id", required = false)
    private int id;

    @Element(name = "key", required = false)
    private String key;

    @Element(name = "value", required = false)
    private String value;

    @Element(name = "hide_coupon_box",required = false)
    private String hideCouponBox;

    /**
     * Parsed as a double; it stays 0.0 when the element is missing, so check isShowConversion
     * before using it.
     */
    @Element(name = "conversion_rate_data",required = false)
    private double conversionRateData;

    @Element(name = "transaction_charges",required = false)
    private TransactionCharge transactionCharges;

    @Element(name = "paymentstatus",required = false)
    private String paymentStatus;

    @Element(name = "paymentmessage",required = false)
    private String paymentMessage;

    @Element(name = "show_conversion",required = false)
    private int isShowConversion;

    @Element(name = "conversion_currency_label",required = false)
    private String conversionCurrencyLabel;

    @Element(name = "conversion_currency",required = false)
    private String conversionCurrency;

    @Element(name = "issupportforpartialpayment",required = false)
    private int isSupportForpartialPayment;

    public String getConversionCurrency() {
        return conversionCurrency;
    }

    public String getConversionCurrencyLabel() {
        return conversionCurrencyLabel;
    }

    public double getConversionRateData() {
        return conversionRateData;
    }

    public int getId() {
        return id;
    }

    /**
     * Returned as the raw int, not compared with 1 as the other flags are.
     */
    public int getIsSupportForpartialPayment() {
        return isSupportForpartialPayment;
    }

    public String getKey() {
        return key;
    }

    public String getPaymentMessage() {
        return paymentMessage;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public TransactionCharge getTransactionCharges() {
        return transactionCharges;
    }

    public String getValue() {
        return value;
    }

    /**
     * Null and empty both give false; otherwise the text must equal yes in any case, so Yes and
     * YES give true while no or 1 give false.
     */
    public boolean isHideCouponBox() {
        if(!TextUtils.isEmpty(hideCouponBox))
        {
            return hideCouponBox.equalsIgnoreCase("Yes");
        }
        return false;
    }

    public boolean isShowConversion() {
        return isShowConversion == 1;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsSupportForpartialPayment(int isSupportForpartialPayment) {
        this.isSupportForpartialPayment = isSupportForpartialPayment;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns null when no value element came in.
     */
    @Override
    public String toString() {
        return value;
    }
}
