/*
 * Holds one promotional store product, filled either by Simple XML from a PromotionalStore element
 * or rebuilt from an Android Parcel so it can be passed between components. writeToParcel and the
 * Parcel constructor write and read the same seven strings in the same order, and CREATOR lets the
 * platform rebuild single objects and arrays of them.
 */
package com.ixdetec.dhl.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Holds the Promotional Store details
 */
@Element(name = "PromotionalStore")
@Root(strict = false)
public class PromotionalStore implements Parcelable {
    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one is written out to keep building with no arguments possible, as XML parsing and the
     * setters expect.
     */
    public PromotionalStore() {
    }

    @Element(name = "ProductName",required = false)
    private String productName;

    @Element(name ="ProductImage",required = false)
    private String productImage;

    @Element(name = "ProductPrice",required = false)
    private String productPrice;

    @Element(name = "ProductStoreId",required = false)
    private String productStoreId;

    @Element(name = "Link",required = false)
    private String link;

    @Element(name = "iStoreId",required = false)
    private String storeId ;

    @Element(name = "mode",required = false)
    private String mode;



    public String getLink() {
        return link;
    }

    public String getMode() {
        return mode;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductStoreId() {
        return productStoreId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductStoreId(String productStoreId) {
        this.productStoreId = productStoreId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order matters: the Parcel constructor reads the fields back in exactly this sequence, so
     * adding, removing or reordering a field here must be mirrored there, or values land in the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productName);
        dest.writeString(this.productImage);
        dest.writeString(this.productPrice);
        dest.writeString(this.productStoreId);
        dest.writeString(this.link);
        dest.writeString(this.storeId);
        dest.writeString(this.mode);
    }

    /**
     * Reads the seven strings in the order writeToParcel wrote them; null strings come back as
     * null.
     */
    protected PromotionalStore(Parcel in) {
        this.productName = in.readString();
        this.productImage = in.readString();
        this.productPrice = in.readString();
        this.productStoreId = in.readString();
        this.link = in.readString();
        this.storeId = in.readString();
        this.mode = in.readString();
    }

    /**
     * Required by Parcelable: the platform uses it to rebuild a single object from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<PromotionalStore> CREATOR = new Creator<PromotionalStore>() {
        @Override
        public PromotionalStore createFromParcel(Parcel source) {
            return new PromotionalStore(source);
        }

        @Override
        public PromotionalStore[] newArray(int size) {
            return new PromotionalStore[size];
        }
    };
}
