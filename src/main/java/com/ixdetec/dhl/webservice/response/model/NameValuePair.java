/*
 * Pairs a label with a value, each read from a like-named child element and left null when that
 * element is missing.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;

public class NameValuePair {

    @Element(name = "label",required = false)
    private String label;

    @Element(name = "value",required = false)
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }


}
