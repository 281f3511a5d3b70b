/*
 * Holds an order notification: a success string, a type, plain and HTML messages, nested ecommerce
 * tracking and a test order flag. Simple XML fills it from the notification element, and
 * Parcelable lets it travel inside CreatePickupOrderEncResponse. The parcel constructor reads the
 * six fields in exactly the order that writeToParcel writes them.
 */
package com.ixdetec.dhl.webservice.response.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderInfo implements Parcelable {

	/**
	 * Kept as a string; getSuccess substitutes "0" when it is null or empty.
	 */
	@Element(name = "success", required = false)
	private String success;

	@Element(name = "type", required = false)
	private String type;

	@Element(name = "message", required = false)
	private String message;

	@Element(name = "htmlmessage", required = false)
	private String htmlMessage;

	@Element(name = "ecommerecetracking", required = false)
	private EcommerceTracking ecommerceTracking;

	@Element(name = "isTestOrder", required = false)
	private int isTestOrder;


	protected OrderInfo (Parcel in) {
		this.success = in.readString();
		this.type = in.readString();
		this.message = in.readString();
		this.htmlMessage = in.readString();
		// Loads EcommerceTracking with its class loader, so the nested Transaction and Product
		// data are rebuilt through its CREATOR.
		this.ecommerceTracking = in.readParcelable(EcommerceTracking.class.getClassLoader());
		this.isTestOrder = in.readInt();
	}

	public EcommerceTracking getEcommerceTracking () {
		return ecommerceTracking;
	}

	public String getHtmlMessage () {
		return htmlMessage;
	}

	public String getMessage () {
		return message;
	}

	public String getSuccess () {
		// TextUtils.isEmpty covers both null and an empty string, so a missing element reads as
		// "0", while any other text, such as "1", is returned unchanged.
		return TextUtils.isEmpty(success) ? "0" : success;
	}

	public String getType () {
		return type;
	}

	public boolean isTestOrder () {
		// Only 1 marks a test order; a missing element leaves the int at 0, giving false.
		return this.isTestOrder == 1;
	}

	public void setHtmlMessage (String htmlMessage) {
		this.htmlMessage = htmlMessage;
	}

	public void setMessage (String message) {
		this.message = message;
	}

	public void setSuccess (String success) {
		this.success = success;
	}

	public void setType (String type) {
		this.type = type;
	}

	@Override
	public int describeContents () {
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		dest.writeString(this.success);
		dest.writeString(this.type);
		dest.writeString(this.message);
		dest.writeString(this.htmlMessage);
		dest.writeParcelable(this.ecommerceTracking, flags);
		dest.writeInt(this.isTestOrder);
	}

	public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
		@Override
		public OrderInfo createFromParcel (Parcel source) {
			return new OrderInfo(source);
		}

		@Override
		public OrderInfo[] newArray (int size) {
			return new OrderInfo[size];
		}
	};

	public OrderInfo () {
	}
}
