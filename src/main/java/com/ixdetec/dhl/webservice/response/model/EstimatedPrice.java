/*
 * Holds the price breakdown of an estimate: product total, duties and taxes, shipping, convenience
 * fee and order total. Each is kept as the reply's text rather than as a number.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class EstimatedPrice {
	
	/**
	 * Any text the reply sends is kept as is, so arithmetic on these values needs a parse first,
	 * which fails on non-numeric text.
	 */
	@Element(name = "producttotal", required = false)
	private String productTotal;
	@Element(name = "dutiesandtaxes", required = false)
	private String dutiesAndTaxes;
	@Element(name = "shipprice", required = false)
	private String shippingPrice;
	@Element(name = "conveniencefees", required = false)
	private String convenienceFee;
	@Element(name = "ordertotal", required = false)
	private String orderTotal;
	
	/**
	 * @return the productTotal
	 */
	public String getProductTotal() {
		return productTotal;
	}
	/**
	 * @return the dutiesAndTaxes
	 */
	public String getDutiesAndTaxes() {
		return dutiesAndTaxes;
	}
	/**
	 * @return the shippingPrice
	 */
	public String getShippingPrice() {
		return shippingPrice;
	}
	/**
	 * @return the convenienceFee
	 */
	public String getConvenienceFee() {
		return convenienceFee;
	}
	/**
	 * @return the orderTotal
	 */
	public String getOrderTotal() {
		return orderTotal;
	}

}
