/*
 * Holds a location id and its address text read from an addressinfo element, and carries them
 * through Android Parcels. toString returns only the address, so anything that prints the object
 * shows that text, or null when the element was absent.
 */
package com.ixdetec.dhl.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Element(name = "addressinfo")
public class AddressInfo implements Parcelable {

    @Element(name = "locationid", required = false)
    private String locationId;

    @Element(name = "address", required = false)
    private String address;

    public AddressInfo() {
    }

    public String getAddress() {
        return address;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    @Override
    public String toString() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes locationId then address, and the Parcel constructor reads them back in that same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.locationId);
        dest.writeString(this.address);
    }

    protected AddressInfo(Parcel in) {
        this.locationId = in.readString();
        this.address = in.readString();
    }

    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
