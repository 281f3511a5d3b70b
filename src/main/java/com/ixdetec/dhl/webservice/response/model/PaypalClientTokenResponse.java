/*
 * Holds the reply to a client token request: the token string from getPaypalClientToken, a
 * message, and a success code that isSuccess reads as true only when it equals 1.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class PaypalClientTokenResponse {
    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "getPaypalClientToken", required = false)
    private String paypalClientToken;

    public String getMessage() {
        return message;
    }

    public String getPaypalClientToken() {
        return paypalClientToken;
    }

    public boolean isSuccess() {
        return success == 1;
    }
}
