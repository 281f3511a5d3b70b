/*
 * Simple XML fills it from a product element, and Parcelable lets it travel between Android
 * components. The parcel format is the four fields in declaration order, so the Parcel constructor
 * and writeToParcel must keep that order. CREATOR is what the framework uses to rebuild instances
 * from a parcel.
 */
package com.ixdetec.dhl.webservice.response.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One ordered product of the checkout tracking data. Absent elements leave null or 0.
 */
@Root(name = "product", strict = false)
public class Product implements Parcelable {

    @Element(name = "id", required = false)
    private String productId;
    @Element(name = "name", required = false)
    private String productName;
    /**
     * A missing price element leaves 0.0, so zero cannot tell a free product from an absent price.
     */
    @Element(name = "price", required = false)
    private double price;
    @Element(name = "quantity", required = false)
    private int quantity;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Simple XML needs this no-argument constructor to create the object before setting its
     * fields.
     */
    public Product() {

    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Product(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        price = in.readDouble();
        quantity = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeDouble(price);
        dest.writeInt(quantity);
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
