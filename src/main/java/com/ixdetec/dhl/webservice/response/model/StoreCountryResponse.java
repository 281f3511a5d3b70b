/*
 * Reads a reply rooted at main that carries a list of Country entries wrapped in CountryList, a
 * numeric success code and a message. Every part is optional.
 */
package com.ixdetec.dhl.webservice.response.model;

import com.ixdetec.dhl.model.Country;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class StoreCountryResponse {
    @ElementList(name = "CountryList", required = false)
    private List<Country> countries;
    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    public List<Country> getCountries() {
        return countries;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only a code of exactly 1 counts as success. A missing success element leaves 0 and reads as
     * failure.
     */
    public boolean isSuccess() {
        return success == 1;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }
}
