package com.ixdetec.dhl.webservice.response.model;

import com.ixdetec.dhl.webservice.response.checkout.ShoppingCartInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Cart info reply. It counts as success only when success is 1; an absent element reads as 0, so
 * not as success.
 */
@Root(name = "main" , strict = false)
public class FetchShoppingCartInfoResponse {

    @Element(name = "success" , required = false)
    private int success;

    @Element(name = "message" ,required = false)
    private String message;

    /**
     * Null when absent, even if success is 1.
     */
    @Element(name = "shoppingcartinfo" , required = false)
    private ShoppingCartInfo shoppingcartinfo;

    public String getMessage() {
        return message;
    }

    public ShoppingCartInfo getShoppingcartinfo() {
        return shoppingcartinfo;
    }

    public boolean isSuccess() {
        return success == 1;
    }
}
