/*
 * Holds a saved shipping address as an id plus one display string, readable from a shippingaddress
 * element or rebuilt from a Parcel. toString returns the display string, so the object can be
 * shown directly wherever its text form is used, and the Parcel methods write and read the id
 * before the address.
 */
package com.ixdetec.dhl.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "shippingaddress")
@Root(strict = false)
public class ShippingAddress implements Parcelable {
    public ShippingAddress() {
    }

    @Element(name = "icustaddrId",required = false)
    private String addressId;

    @Element(name = "displayname",required = false)
    private String address;

    public String getAddress()
    {
        return address;
    }

    public String getAddressId()
    {
        return addressId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * Returns null when no displayname element was present.
     */
    @Override
    public String toString() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addressId);
        dest.writeString(this.address);
    }

    /**
     * Must read in the order writeToParcel wrote: id first, then address. Swapping them would
     * exchange the two values.
     */
    protected ShippingAddress(Parcel in) {
        this.addressId = in.readString();
        this.address = in.readString();
    }

    public static final Creator<ShippingAddress> CREATOR = new Creator<ShippingAddress>() {
        @Override
        public ShippingAddress createFromParcel(Parcel source) {
            return new ShippingAddress(source);
        }

        @Override
        public ShippingAddress[] newArray(int size) {
            return new ShippingAddress[size];
        }
    };
}
