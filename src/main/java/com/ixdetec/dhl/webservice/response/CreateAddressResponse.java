/*
 * Parses the reply to an address creation request: a success code, a message and the resulting
 * shipping address. Each is optional, and extra elements are ignored because strict is false.
 */
package com.ixdetec.dhl.webservice.response;

import com.ixdetec.dhl.webservice.response.model.ShippingAddress;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class CreateAddressResponse {

	@Element(name = "success", required = false)
	private int success;

	@Element(name = "message", required = false)
	private String message;

	@Element(name = "shippingaddress", required = false)
	private ShippingAddress shippingAddress;

	public String getMessage () {
		return message;
	}

	public ShippingAddress getShippingAddress () {
		return shippingAddress;
	}

	/**
	 * True only when success equals 1; an absent element leaves it at 0, and any other code, such
	 * as 2, reads as failure.
	 */
	public boolean isSuccess () {
		return (success == 1);
	}

	public void setShippingAddress (ShippingAddress shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

}
