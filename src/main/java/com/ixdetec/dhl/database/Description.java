/*
 * Holds one country-specific message parsed from XML by the Simple framework; strict = false
 * ignores unknown elements, and required = false leaves a field null when its element is absent.
 */
package com.ixdetec.dhl.database;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "description")
@Root(strict = false)
public class Description {
    @Element(name = "countryId", required = false)
    private String countryId;

    @Element(name = "message", required = false)
    private String message;

    public String getCountryId() {
        return countryId;
    }

    public String getMessage() {
        return message;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
