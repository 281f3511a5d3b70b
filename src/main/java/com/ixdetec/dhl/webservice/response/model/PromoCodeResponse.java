/*
 * Maps a promo code reply whose values all sit inside a notification element under the main root.
 * The string getters turn null or empty into an empty string, so callers never get null from them,
 * while the numeric fields fall back to 0 when absent.
 */
package com.ixdetec.dhl.webservice.response.model;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "main",strict = false)
public class PromoCodeResponse {
    @Element(name = "message",required = false)
    @Path("notification")
    private String message;

    @Element(name = "discount",required = false)
    @Path("notification")
    private double discount;

    @Element(name = "discountype",required = false)
    @Path("notification")
    private String discountType;

    @Element(name = "coupon",required = false)
    @Path("notification")
    private String promoCode;

    @Element(name = "discountamt",required = false)
    @Path("notification")
    private String discountAmount;

    /**
     * Grand total as a double; it stays 0.0 when missing, which cannot be told apart from a real
     * zero total.
     */
    @Element(name = "grandtot",required = false)
    @Path("notification")
    private double gradTotal;

    @Element(name = "success",required = false)
    @Path("notification")
    private int success;

    public double getDiscount() {
        return discount;
    }

    public String getDiscountAmount() {
        return (TextUtils.isEmpty(discountAmount))?"":discountAmount;
    }

    public String getDiscountType() {
        return (TextUtils.isEmpty(discountType))?"":discountType;
    }

    public double getGradTotal() {
        return gradTotal;
    }

    public String getMessage() {
        return (TextUtils.isEmpty(message))?"":message;
    }

    public String getPromoCode() {
        return (TextUtils.isEmpty(promoCode)?"":promoCode);
    }

    /**
     * Returns the raw code; unlike the other replies here, it is not turned into a boolean.
     */
    public int getSuccess() {
        return success;
    }
}
