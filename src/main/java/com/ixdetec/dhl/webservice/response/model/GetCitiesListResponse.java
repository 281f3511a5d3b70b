/*
 * Reads a city list reply, in which isSuccess is true only for success code 1.
 */
package com.ixdetec.dhl.webservice.response.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetCitiesListResponse implements Serializable {

    @Element(name = "success", required = false)
    private int success;

    /**
     * message starts as an empty string, so it stays non-null when the element is absent.
     * cityList, by contrast, stays null in that case.
     */
    @Element(name = "message", required = false)
    private String message = "";

    @ElementList(name = "city_list" , required = false)
    private List<City> cityList;

    public List<City> getCityList() {
        return cityList;
    }

    public String getMessage() {
        return message;
    }
    public boolean isSuccess() {
        return success == 1;
    }
}
