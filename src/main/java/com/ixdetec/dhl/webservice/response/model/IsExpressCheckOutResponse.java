/*
 * Holds the parsed reply to an express checkout check: the Simple XML annotations map the child
 * elements of a main root onto fields, and the getters expose them, with success turned into a
 * boolean.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This is the response object for checking express checkOut
 */
@Root(name = "main",strict = false)
public class IsExpressCheckOutResponse {
    /**
     * Stays 0 when the element is missing, which isSuccess reads as failure.
     */
    @Element(name = "success",required = false)
    private int success;
    @Element(name = "headertxt",required = false)
    private String headerTxt;
    @Element(name = "titletxt",required = false)
    private String titleTxt;
    @Element(name = "expressmsg",required = false)
    private String expressMsg;

    public String getExpressMsg() {
        return expressMsg;
    }

    public String getHeaderTxt() {
        return headerTxt;
    }

    public String getTitleTxt() {
        return titleTxt;
    }

    /**
     * True only for exactly 1; 0, 2 or an absent element all give false.
     */
    public boolean isSuccess() {
        return success == 1;
    }

    public void setExpressMsg(String expressMsg) {
        this.expressMsg = expressMsg;
    }

    public void setHeaderTxt(String headerTxt) {
        this.headerTxt = headerTxt;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }
}
