package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict is not set here, but responses are read with strict off, so unmapped elements in this
 * response are skipped.
 */
@Root(name = "main")
public class UpdateDeviceTokenResponse {
    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;


    public String getMessage() {
        return message;
    }

    /**
     * Returns true only when success is 1.
     */
    public boolean getSuccess() {
        return success == 1;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
