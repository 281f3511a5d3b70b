/*
 * Reads an updated cart reply: the cart items in productinfolist, the country id, overweight
 * details and packaging messages with a tooltip. The success code is checked two ways: 1 means
 * success and 2 means shipping is not allowed. Both checks return false for any other code,
 * including 0 when the element is absent.
 */
package com.ixdetec.dhl.webservice.response.model;

import app.cart.CartItem;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetUpdatedCartAfterAddMultiResponse {

    @Element(name = "countryid", required = false)
    private String countryId;

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "itemOverWeightMessage", required = false)
    private String itemOverWeightMessage;

    /**
     * Declared as ArrayList rather than List, so the getter and setter exchange that concrete
     * type. The list is null when productinfolist is absent.
     */
    @ElementList(name = "productinfolist", required = false)
    private ArrayList<CartItem> productInfoList;

    /**
     * overweightitems is parsed into a single OverWeightItem object, separate from the
     * itemOverWeightMessage text.
     */
    @Element(name = "overweightitems", required = false)
    private OverWeightItem overWeightItem;

    @Element(name = "packagingMessage", required = false)
    private String packagingMessage;

    @Element(name = "packagingMessageTooltip", required = false)
    private String packagingMessageTooltip;

    public String getCountryId() {
        return countryId;
    }

    public String getItemOverWeightMessage() {
        return itemOverWeightMessage;
    }

    public String getMessage() {
        return message;
    }

    public OverWeightItem getOverWeightItem() {
        return overWeightItem;
    }

    public String getPackagingMessage() {
        return packagingMessage;
    }

    public String getPackagingMessageTooltip() {
        return packagingMessageTooltip;
    }

    public ArrayList<CartItem> getProductInfoList() {
        return productInfoList;
    }

    public boolean isShippingNotAllow() {
        return success == 2;
    }

    public boolean isSuccess() {
        return success == 1;
    }

    public void setProductInfoList(ArrayList<CartItem> productInfoList) {
        this.productInfoList = productInfoList;
    }
}
