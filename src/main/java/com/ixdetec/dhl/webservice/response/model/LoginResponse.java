/*
 * Maps the login reply onto fields. Every value sits one level down, inside the data element under
 * the main root, which the Path annotations express, and non-strict parsing skips any element that
 * has no field. Most values stay the strings that were sent, so balance arrives as text such as
 * 0.00 and needs converting before any arithmetic.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

//<?xml version="1.0" encoding="UTF-8"?>
//<main>
//  <data>
//    <cusomerid>21274543</cusomerid>
//    <message>Some message</message>
//    <balance>0.00</balance>
//    <pushnotification>yes</pushnotification>
//    <countryid>10</countryid>
//    <countryname>USA</countryname>
//    <countrycode>US</countrycode>
//    <success>1</success>
//  </data>
//</main>

@Root(name = "main",strict = false)
public class LoginResponse {
    @Element(name = "cusomerid",required = false)
    @Path("data")
    private String cusomerId;
    @Element(name = "message",required = false)
    @Path("data")
    private String message;
    /**
     * No username element appears in the sample above; with required false, a missing one simply
     * leaves this null.
     */
    @Element(name = "username",required = false)
    @Path("data")
    private String userName;
    @Element(name = "balance",required = false)
    @Path("data")
    private String balance;
    @Element(name = "pushnotification",required = false)
    @Path("data")
    private String pushNotification;
    @Element(name = "countryname",required = false)
    @Path("data")
    private String  countryName;
    @Element(name = "countryid",required = false)
    @Path("data")
    private String  countryId;
    @Element(name = "countrycode",required = false)
    @Path("data")
    private String countryCode;
    @Element(name = "donationstatus",required = false)
    @Path("data")
    private String donationStatus;

    /**
     * Raw int from isTestUser, 0 when absent; the getter returns it unchanged rather than as a
     * boolean, so callers choose what counts as a test user.
     */
    @Element(name = "isTestUser",required = false)
    @Path("data")
    private int testUser;

    @Element(name = "success",required = false)
    @Path("data")
    private int success; // 1 for true

    public String getBalance() {
        return balance;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCusomerId() {
        return cusomerId;
    }

    public String getDonationStatus() {
        return donationStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getPushNotification() {
        return pushNotification;
    }

    public int getTestUser() {
        return testUser;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Gives true only when success is exactly 1; a missing element leaves it 0, so a reply without
     * it counts as failure.
     */
    public boolean isSuccess() {
        return success == 1;
    }

    public void setTestUser(int testUser) {
        this.testUser = testUser;
    }
}
