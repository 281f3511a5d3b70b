/*
 * Carries one summary row: a label with a door-to-door price and a pickup price, all kept as the
 * strings the reply sent.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderSummary {
    @Element(name = "label",required = false)
    private String label;

    /**
     * Read from the doorTOdoorPrice element; because it is a string, it needs parsing before any
     * sum or comparison.
     */
    @Element(name = "doorTOdoorPrice",required = false)
    private String d2dPrice;

    @Element(name = "pickupPrice",required = false)
    private String pickupPrice;

    public String getD2dPrice() {
        return d2dPrice;
    }

    public String getLabel() {
        return label;
    }

    public String getPickupPrice() {
        return pickupPrice;
    }

    public void setD2dPrice(String d2dPrice) {
        this.d2dPrice = d2dPrice;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPickupPrice(String pickupPrice) {
        this.pickupPrice = pickupPrice;
    }
}
