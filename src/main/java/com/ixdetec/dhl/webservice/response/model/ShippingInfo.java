/*
 * Describes a shipping choice tied to a state: a tool ship id, a state id and name, and a list of
 * AddressInfo entries, loaded from XML or passed through a Parcel. toString returns the state name
 * for display, and the Parcel code writes three strings and then the typed list, reading them back
 * in that same order.
 */
package com.ixdetec.dhl.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Element(name = "shippinginfo")
@Root(strict = false)
public class ShippingInfo implements Parcelable {
    public ShippingInfo() {
    }

    @Element(name = "itoolshipid",required = false)
    private String toolShipId;

    @Element(name = "stateid",required = false)
    private String stateId;

    @Element(name = "shiptitle",required = false)
    private String stateName;

    /**
     * Read from an addressinfoList wrapper element; it is null when that element is missing.
     */
    @ElementList(name = "addressinfoList",required = false)
    private List<AddressInfo> addressInfos;

    public List<AddressInfo> getAddressInfos() {
        return addressInfos;
    }

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public String getToolShipId() {
        return toolShipId;
    }

    public void setAddressInfos(List<AddressInfo> addressInfos) {
        this.addressInfos = addressInfos;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setToolShipId(String toolShipId) {
        this.toolShipId = toolShipId;
    }

    @Override
    public String toString() {
        return stateName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toolShipId);
        dest.writeString(this.stateId);
        dest.writeString(this.stateName);
        // writeTypedList writes a marker for a null list, so a null addressInfos comes back as
        // null rather than as an empty list.
        dest.writeTypedList(this.addressInfos);
    }

    protected ShippingInfo(Parcel in) {
        this.toolShipId = in.readString();
        this.stateId = in.readString();
        this.stateName = in.readString();
        // Needs AddressInfo.CREATOR to rebuild each entry, so AddressInfo must stay Parcelable and
        // must write and read its own fields in matching order.
        this.addressInfos = in.createTypedArrayList(AddressInfo.CREATOR);
    }

    public static final Creator<ShippingInfo> CREATOR = new Creator<ShippingInfo>() {
        @Override
        public ShippingInfo createFromParcel(Parcel source) {
            return new ShippingInfo(source);
        }

        @Override
        public ShippingInfo[] newArray(int size) {
            return new ShippingInfo[size];
        }
    };
}
