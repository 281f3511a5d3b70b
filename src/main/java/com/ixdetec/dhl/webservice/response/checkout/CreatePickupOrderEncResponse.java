/*
 * Parses the order creation reply: payment fields such as transaction id, currency, amount and
 * merchant name, an order id, a PayPal shipping address, and a nested notification parsed as
 * OrderInfo. It is Parcelable, but the parcel carries only the OrderInfo. An instance rebuilt from
 * a parcel therefore has only getOrderInfo populated, while the other getters return null or 0.
 */
package com.ixdetec.dhl.webservice.response.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdetec.dhl.webservice.response.model.PaypalShippingAddress;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class CreatePickupOrderEncResponse implements Parcelable {

	@Element(name = "trans_id", required = false)
	private String transId;

	@Element(name = "currency_code", required = false)
	private String currency_code;

	@Element(name = "amount", required = false)
	private String amount;

	@Element(name = "merchantname", required = false)
	private String merchantname;

	/**
	 * Read as an int and returned raw by getPaypal_new; it is 0 when the element is missing.
	 */
	@Element(name = "paypal_new", required = false)
	private int paypal_new;

	@Element(name = "order_id", required = false)
	private String order_id;

	@Element(name = "shipping_address", required = false)
	private PaypalShippingAddress shippingAddress;

	/**
	 * Nested notification element, mapped through OrderInfo's own annotations; null when absent.
	 */
	@Element(name = "notification", required = false)
	private OrderInfo orderInfo;


	/**
	 * Reads only the OrderInfo, using its class loader, which matches the single value that
	 * writeToParcel writes.
	 */
	protected CreatePickupOrderEncResponse (Parcel in) {
		orderInfo= in.readParcelable(OrderInfo.class.getClassLoader());
	}

	public String getAmount () {
		return amount;
	}

	public String getCurrency_code () {
		return currency_code;
	}

	public String getMerchantname () {
		return merchantname;
	}

	public OrderInfo getOrderInfo () {
		return orderInfo;
	}

	public String getOrder_id () {
		return order_id;
	}

	public int getPaypal_new () {
		return paypal_new;
	}

	public PaypalShippingAddress getShippingAddress () {
		return shippingAddress;
	}

	public void setOrderInfo (OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	@Override
	public int describeContents () {
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		// Delegates to OrderInfo's writeToParcel through writeParcelable, which also records the
		// class name so that readParcelable can locate OrderInfo.CREATOR.
		dest.writeParcelable(orderInfo,flags);
	}

	public static final Creator<CreatePickupOrderEncResponse> CREATOR = new Creator<CreatePickupOrderEncResponse>() {
		@Override
		public CreatePickupOrderEncResponse createFromParcel (Parcel in) {
			return new CreatePickupOrderEncResponse(in);
		}

		@Override
		public CreatePickupOrderEncResponse[] newArray (int size) {
			return new CreatePickupOrderEncResponse[size];
		}
	};

	/**
	 * Default constructor used when Simple XML builds the object from XML.
	 */
	public CreatePickupOrderEncResponse () {

	}
}
