/*
 * Groups the overweight details of a reply: the cart items concerned, parsed straight into
 * CartItem objects, plus a title and a message for showing them.
 */
package com.ixdetec.dhl.webservice.response.model;

import app.cart.CartItem;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class OverWeightItem
{
    /**
     * The items sit inside an overweighprodinfo wrapper element; when it is absent the list stays
     * null.
     */
    @ElementList(name = "overweighprodinfo", required = false)
    private ArrayList<CartItem> overWeightProductInfoList;

    @Element(name = "overweightmessage",required = false)
    private String overWeightMessage;

    @Element(name = "overweighttitle",required = false)
    private String overweightTitle;

    public ArrayList<CartItem> getOverWeightProductInfoList() {
        return overWeightProductInfoList;
    }

    public String getOverWeightMessage() {
        return overWeightMessage;
    }

    public String getOverweightTitle() {
        return overweightTitle;
    }
}
