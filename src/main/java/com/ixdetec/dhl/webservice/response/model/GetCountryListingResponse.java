/*
 * Reads a country list reply: a success code, a message, the CountryList entries and a flag
 * telling whether a city must be given.
 */
package com.ixdetec.dhl.webservice.response.model;

import com.ixdetec.dhl.model.Country;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetCountryListingResponse {

    @Element(name = "success", required = false)
    private int success;

    /**
     * Starts empty so the message is non-null when the element is absent, though setMessage can
     * still set it to null.
     */
    @Element(name = "message", required = false)
    private String message = "";

    @ElementList(name = "CountryList", required = false)
    private List<Country> countries;

    @Element(name = "city_compulsory", required = false)
    private int isCityCompulsory;

    public List<Country> getCountries() {
        return countries;
    }

    public String getMessage() {
        return message;
    }

    /**
     * city_compulsory is true only when it is 1. An absent element reads as 0, so a city is then
     * treated as optional.
     */
    public boolean isCityCompulsory() {
        return isCityCompulsory == 1;
    }

    public boolean isSuccess() {
        return success == 1;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
