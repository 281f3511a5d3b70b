/*
 * Wraps the shipping method and address reply. success is true only for code 1, and the
 * shippingmethodaddress element is parsed into a DeliveryMethodResponse.
 */
package com.ixdetec.dhl.webservice.response.model;

import com.ixdetec.dhl.webservice.response.DeliveryMethodResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetShippingMethodAddressResponse {

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "shippingmethodaddress", required = false)
    private DeliveryMethodResponse shippingMethodAddress;

    /**
     * add_new_address is kept as raw text, and nothing here turns it into a boolean, so callers
     * compare the string themselves.
     */
    @Element(name = "add_new_address", required = false)
    private String addNewAddress;

    public String getAddNewAddress() {
        return addNewAddress;
    }

    public String getMessage() {
        return message;
    }

    public DeliveryMethodResponse getShippingMethodAddress() {
        return shippingMethodAddress;
    }
    public boolean isSuccess() {
        return success == 1;
    }
}
