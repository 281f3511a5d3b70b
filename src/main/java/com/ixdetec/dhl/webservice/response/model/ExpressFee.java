/*
 * Holds an express fee as text and its message, read from an element spelled lable that must match
 * the reply exactly.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;

public class ExpressFee {

    @Element(name = "value", required = false)
    private String expressFee;
    @Element(name = "lable", required = false)
    private String expressMessage;

    public String getExpressFee() {
        return expressFee;
    }

    public String getExpressMessage() {
        return expressMessage;
    }
}
