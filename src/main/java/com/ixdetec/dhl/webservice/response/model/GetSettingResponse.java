/*
 * Wraps the settings reply: a success code, a message and the CartLimit parsed from the cartlimit
 * element. The CartLimit stays null when that element is absent, so getCartLimit can return null.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetSettingResponse {

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "cartlimit", required = false)
    private CartLimit cartLimit;

    public CartLimit getCartLimit() {
        return cartLimit;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success == 1;
    }
}
