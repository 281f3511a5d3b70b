/*
 * Holds one checkout transaction read from an XML reply by Simple XML and lets it be passed
 * between Android components as a Parcel. Every element is optional, so an absent string stays
 * null and an absent number stays 0.0. writeToParcel and the Parcel constructor handle the seven
 * fields in the same order, strings and doubles interleaved as declared. CREATOR is what Android
 * uses to rebuild an instance from that stream.
 */
package com.ixdetec.dhl.webservice.response.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict=false makes Simple XML skip elements in the reply that no field maps, rather than failing
 * the read.
 */
@Root(strict=false)
public class Transaction implements Parcelable {

    @Element(name = "id", required = false)
    private String transactionId;
    @Element(name = "affiliation", required = false)
    private String affiliation;
    @Element(name = "revenue", required = false)
    private double revenue;
    @Element(name = "shipping", required = false)
    private double shipping;
    @Element(name = "tax", required = false)
    private double tax;
    @Element(name = "couponcode", required = false)
    private String couponcode;
    @Element(name = "mfaordertotal", required = false)
    private double mfaOrderTotal;

    public String getAffiliation() {
        return affiliation;
    }

    public String getCouponcode() {
        return couponcode;
    }

    public double getMfaOrderTotal() {
        return mfaOrderTotal;
    }

    public double getRevenue() {
        return revenue;
    }

    public double getShipping() {
        return shipping;
    }

    public double getTax() {
        return tax;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public void setShipping(double shipping) {
        this.shipping = shipping;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Simple XML builds instances through this constructor without arguments before setting the
     * annotated fields.
     */
    public Transaction() {

    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, and a null string
     * written there comes back as null here. Reordering either side alone would shift values into
     * the wrong fields.
     */
    protected Transaction(Parcel in) {
        transactionId = in.readString();
        affiliation = in.readString();
        revenue = in.readDouble();
        shipping = in.readDouble();
        tax = in.readDouble();
        couponcode = in.readString();
        mfaOrderTotal = in.readDouble();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionId);
        dest.writeString(affiliation);
        dest.writeDouble(revenue);
        dest.writeDouble(shipping);
        dest.writeDouble(tax);
        dest.writeString(couponcode);
        dest.writeDouble(mfaOrderTotal);
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };
}
