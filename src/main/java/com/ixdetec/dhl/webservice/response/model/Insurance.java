/*
 * Holds an insurance offer read from an insurance element: a price as a double, its currency, a
 * message and a price breakdown label.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "insurance", strict = false)
public class Insurance {

    /**
     * An absent price leaves 0.0, the same as a free offer, so this field alone cannot tell the
     * two apart.
     */
    @Element(name = "price", required = false)
    private double price;

    @Element(name = "currency", required = false)
    private String currency;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "priceBifurcationLabel", required = false)
    private String priceBifurcationLabel;

    public String getCurrency() {
        return currency;
    }

    public String getMessage() {
        return message;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceBifurcationLabel()
    {
        return priceBifurcationLabel;
    }
}
