/*
 * Holds the cart totals shown at checkout, parsed from a shoppingcartinfo element. Line items such
 * as product total, fees, sales tax and shipping arrive as NameValuePair objects, and totals come
 * either as strings or as doubles. Popup and button texts are plain strings, and a nested
 * ExpressFee and StrikePrice add further pricing. Parsing is lenient: missing elements leave
 * objects null and doubles at 0.0, and the few setters let callers overwrite totals and currency
 * after parsing.
 */
package com.ixdetec.dhl.webservice.response.checkout;

import com.ixdetec.dhl.webservice.response.model.ExpressFee;
import com.ixdetec.dhl.webservice.response.model.NameValuePair;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "shoppingcartinfo", strict = false)
public class ShoppingCartInfo{

	/**
	 * Each NameValuePair field is optional and stays null when its element is missing, so callers
	 * must check before reading its parts.
	 */
	@Element(name = "producttotal", required = false)
	private NameValuePair productTotal;

	@Element(name = "mfafees", required = false)
	private NameValuePair mfaFees;

	@Element(name = "salestax", required = false)
	private NameValuePair salesTax;

	@Element(name = "shoePackingFee", required = false)
	private NameValuePair shoePackingFee;

	@Element(name = "shipprice", required = false)
	private NameValuePair shipPrice;

	@Element(name = "ignore_btn_txt", required = false)
	private String ignoreBtnTxt;

	@Element(name = "continue_btn_txt", required = false)
	private String continueBtnTxt;

	@Element(name = "popup_header", required = false)
	private String popupHeader;

	@Element(name = "deminimus_note", required = false)
	private String deminimusNote;

	@Element(name = "eligibletext", required = false)
	private String eligibleText;

	@Element(name = "shoeTooltipMessage", required = false)
	private String shoeTooltipMessage;

	@Element(name = "ordertotal", required = false)
	private String orderTotal;

	@Element(name = "ordertotalngn", required = false)
	private String orderTotalNGN;

	/**
	 * Parsed as a double, so a value such as 12.50 becomes 12.5; a missing element leaves 0.0,
	 * which cannot be told apart from a real zero.
	 */
	@Element(name = "handling_less_ordertotal", required = false)
	private double orderTotalWithoutHandling;

	/**
	 * Paired with countryWiseCurrency; both are strings, and both have setters so a caller can
	 * replace them together.
	 */
	@Element(name = "country_wise_ordertotal", required = false)
	private String countryWiseOrderTotal;

	/**
	 * Double total, 0.0 when org_ordertotal is absent; it is returned as parsed, with no rounding.
	 */
	@Element(name = "org_ordertotal", required = false)
	private double orgOrderTotal;

	@Element(name = "country_wise_currency", required = false)
	private String countryWiseCurrency;

	/**
	 * Mapped from txn_less_mfa_fees and returned by getHandlingFee; if the server renames the
	 * element, change the name string, not the field.
	 */
	@Element(name = "txn_less_mfa_fees", required = false)
	private double handlingFee;

	/**
	 * Nested ExpressFee mapped by its own annotations; null when express_fee is missing.
	 */
	@Element(name = "express_fee", required = false)
	private ExpressFee expressFee;

	/**
	 * Parsed as a double; a missing element gives 0.0.
	 */
	@Element(name = "transaction_limit", required = false)
	private double transactionLimit;

	/**
	 * Nested StrikePrice mapped by StrikePrice's own field annotations; null when strike_price is
	 * missing.
	 */
	@Element(name = "strike_price", required = false)
	private StrikePrice strikePrice;

	/**
	 * Lets Simple XML create an empty instance before it sets the annotated fields.
	 */
	public ShoppingCartInfo(){
	}

	public String getContinueBtnTxt () {
		return continueBtnTxt;
	}

	public String getCountryWiseCurrency () {
		return countryWiseCurrency;
	}

	public String getCountryWiseOrderTotal () {
		return countryWiseOrderTotal;
	}

	public String getDeminimusNote () {
		return deminimusNote;
	}

	public String getEligibleText () {
		return eligibleText;
	}

	public ExpressFee getExpressFee () {
		return expressFee;
	}

	public double getHandlingFee () {
		return handlingFee;
	}

	public String getIgnoreBtnTxt () {
		return ignoreBtnTxt;
	}

	public NameValuePair getMfaFees () {
		return mfaFees;
	}

	public String getOrderTotal () {
		return orderTotal;
	}

	public String getOrderTotalNGN () {
		return orderTotalNGN;
	}

	public double getOrderTotalWithoutHandling () {
		return orderTotalWithoutHandling;
	}

	public double getOrgOrderTotal () {
		return orgOrderTotal;
	}

	public String getPopupHeader () {
		return popupHeader;
	}

	public NameValuePair getProductTotal () {
		return productTotal;
	}

	public NameValuePair getSalesTax () {
		return salesTax;
	}

	public NameValuePair getShipPrice () {
		return shipPrice;
	}

	public NameValuePair getShoePackingFee () {
		return shoePackingFee;
	}

	public String getShoeTooltipMessage () {
		return shoeTooltipMessage;
	}

	public StrikePrice getStrikePrice () {
		return strikePrice;
	}

	public double getTransactionLimit () {
		return transactionLimit;
	}

	public void setCountryWiseCurrency (String countryWiseCurrency) {
		this.countryWiseCurrency = countryWiseCurrency;
	}

	public void setCountryWiseOrderTotal (String countryWiseOrderTotal) {
		this.countryWiseOrderTotal = countryWiseOrderTotal;
	}

	public void setEligibleText (String eligibleText) {
		this.eligibleText = eligibleText;
	}

	public void setOrderTotal (String orderTotal) {
		this.orderTotal = orderTotal;
	}

	public void setOrderTotalNGN (String orderTotalNGN) {
		this.orderTotalNGN = orderTotalNGN;
	}

}
