/*
 * Write-only holder: the setters fill it, and Gson reads the private fields directly when
 * serialising, so there are no getters. Every value is a string, and fields never set stay null,
 * which Gson leaves out by default.
 */
package com.ixdetec.dhl.model;

/**
 * PayPal result sent to the server as JSON (Gson); the field names are the JSON keys.
 */
public class PaypalResponse {

    /**
     * Kept as text rather than boolean, so the JSON carries it as a string.
     */
    private String success;
    private String message;
    private String email;
    private String firstName;
    private String lastName;
    private String phone;
    private String clientMetadataId;
    private String nonce;

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setClientMetadataId(String clientMetadataId) {
        this.clientMetadataId = clientMetadataId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
