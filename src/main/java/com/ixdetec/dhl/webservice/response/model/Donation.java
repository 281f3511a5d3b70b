/*
 * Pairs a numeric donation amount, key, with its label, value, read from a donation element.
 * toString returns the label, so printing the object shows that text.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;

@Element(name = "donation")
public class Donation {

    @Element(name = "key", required = false)
    private double key;

    @Element(name = "value", required = false)
    private String value;

    public double getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(double key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
