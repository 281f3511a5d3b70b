/*
 * Holds a shipping address as separate parts, each read from a like-named child element that may
 * be missing, in which case that part stays null.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict root, so elements with no matching field are skipped rather than failing the parse.
 */
@Root(strict = false)
@Element(name = "shipping_address")
public class PaypalShippingAddress {
    @Element(name = "recipientName", required = false)
    private String recipientName;

    @Element(name = "phoneNumber", required = false)
    private String phoneNumber;

    @Element(name = "streetAddress", required = false)
    private String streetAddress;

    /**
     * When absent this stays null, so joining the parts needs a null check.
     */
    @Element(name = "extendedAddress", required = false)
    private String extendedAddress;

    @Element(name = "locality", required = false)
    private String locality;

    @Element(name = "region", required = false)
    private String region;

    @Element(name = "sortingCode", required = false)
    private String sortingCode;

    @Element(name = "postalCode", required = false)
    private String postalCode;

    /**
     * Kept as the plain string sent; nothing here checks its length or case.
     */
    @Element(name = "countryCodeAlpha2", required = false)
    private String countryCodeAlpha2;

    public String getCountryCodeAlpha2() {
        return countryCodeAlpha2;
    }

    public String getExtendedAddress() {
        return extendedAddress;
    }

    public String getLocality() {
        return locality;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getRegion() {
        return region;
    }

    public String getSortingCode() {
        return sortingCode;
    }

    public String getStreetAddress() {
        return streetAddress;
    }
}
