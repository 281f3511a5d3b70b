/*
 * Holds a strike amount, message and type as optional strings; it has no Root annotation, so it is
 * mapped through the strike_price element that ShoppingCartInfo declares.
 */
package com.ixdetec.dhl.webservice.response.checkout;

import org.simpleframework.xml.Element;

public class StrikePrice {

	@Element(name = "strike_amount", required = false)
	private String strikeAmount;

	@Element(name = "strike_message", required = false)
	private String strikeMessage;

	@Element(name = "strike_type", required = false)
	private String strikeType;

	public String getStrikeAmount () {
		return strikeAmount;
	}

	public String getStrikeMessage () {
		return strikeMessage;
	}

	public String getStrikeType () {
		return strikeType;
	}

}
