/*
 * Binds a city element of an XML reply to its optional city_name, ignoring other children since
 * strict is false.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A city of the city list; its text (toString) is the name.
 */
@Root(name = "city", strict = false)
public class City {

    @Element(name = "city_name", required = false)
    private String name;

    @Override
    public String toString() {
        return name;
    }
}
