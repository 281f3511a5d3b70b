/*
 * Holds a charge type string and two numeric charge values read from child elements. The numeric
 * fields stay 0.0 when their elements are absent.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;

@Element(name = "transaction_charges")
public class TransactionCharge {
    @Element(name = "charges_type", required = false)
    private String chargesType;
    @Element(name = "charges_val", required = false)
    private double chargesVal;
    @Element(name = "extra_charges", required = false)
    private double extraCharges;

    public String getChargesType() {
        return chargesType;
    }

    public double getChargesVal() {
        return chargesVal;
    }

    public double getExtraCharges() {
        return extraCharges;
    }
}
