/*
 * Carries delivery choices parsed from a shippingmethodaddress XML element: shipping options,
 * saved addresses, an empty state message, a pickup only flag and a shipping instruction. It also
 * implements Parcelable so it can be passed between Android components. The parcel holds the
 * pickup flag, both lists and the message, and writeToParcel and the Parcel constructor must
 * handle them in the same order.
 */
package com.ixdetec.dhl.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdetec.dhl.webservice.response.model.ShippingAddress;
import com.ixdetec.dhl.webservice.response.model.ShippingInfo;
import com.ixdetec.dhl.webservice.response.model.ShippingInstruction;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "shippingmethodaddress", strict = false)
public class DeliveryMethodResponse  implements Parcelable{

	@ElementList(name = "shippinginfoList", required = false)
	private List<ShippingInfo> shippingInfos;

	@ElementList(name = "shippingaddresses", required = false)
	private List<ShippingAddress> shippingAddresses;

	@Element(name = "emptyStateMessage", required = false)
	private String emptyStateMessage;

	/**
	 * An int flag rather than a boolean; getIsPickUpOnly returns the raw value, 0 when the element
	 * is missing.
	 */
	@Element(name = "ispickuponly", required = false)
	int isPickUpOnly;

	@Element(name = "shippinInstruction", required = false)
	private ShippingInstruction shippingInstruction;

	/**
	 * No-argument constructor that lets Simple XML create an empty instance before it fills the
	 * annotated fields.
	 */
	public DeliveryMethodResponse () {
	}

	public String getEmptyStateMessage () {
		return emptyStateMessage;
	}

	public int getIsPickUpOnly () {
		return isPickUpOnly;
	}

	public List<ShippingAddress> getShippingAddresses () {
		return shippingAddresses;
	}

	public List<ShippingInfo> getShippingInfos () {
		return shippingInfos;
	}

	public ShippingInstruction getShippingInstruction () {
		return shippingInstruction;
	}


	public void setEmptyStateMessage (String emptyStateMessage) {
		this.emptyStateMessage = emptyStateMessage;
	}

	public void setIsPickUpOnly (int isPickUpOnly) {
		this.isPickUpOnly = isPickUpOnly;
	}


	public void setShippingAddresses (List<ShippingAddress> shippingAddresses) {
		this.shippingAddresses = shippingAddresses;
	}

	public void setShippingInfos (List<ShippingInfo> shippingInfos) {
		this.shippingInfos = shippingInfos;
	}

	@Override
	public int describeContents () {
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		dest.writeInt(this.isPickUpOnly);
		// writeTypedList records a null list as a marker, and createTypedArrayList returns null
		// for it, so a missing list stays null after the round trip.
		dest.writeTypedList(this.shippingAddresses);
		dest.writeTypedList(this.shippingInfos);
		dest.writeString(this.emptyStateMessage);
	}

	/**
	 * Rebuilds an instance from a parcel; ShippingAddress and ShippingInfo must expose CREATOR
	 * fields that match their own writeToParcel.
	 */
	protected DeliveryMethodResponse (Parcel in) {
		this.isPickUpOnly = in.readInt();
		this.shippingAddresses = in.createTypedArrayList(ShippingAddress.CREATOR);
		this.shippingInfos = in.createTypedArrayList(ShippingInfo.CREATOR);
		this.emptyStateMessage = in.readString();
	}

	/**
	 * Android looks up this static field to recreate single instances and arrays when
	 * unparcelling.
	 */
	public static final Creator<DeliveryMethodResponse> CREATOR = new Creator<DeliveryMethodResponse>() {
		@Override
		public DeliveryMethodResponse createFromParcel (Parcel source) {
			return new DeliveryMethodResponse(source);
		}

		@Override
		public DeliveryMethodResponse[] newArray (int size) {
			return new DeliveryMethodResponse[size];
		}
	};
}
