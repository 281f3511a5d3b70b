/*
 * Maps a login reply whose root element is main and whose values all sit one level deeper, inside
 * a data element. The fields are filled by the XML reader and exposed through getters, and
 * testUser is the only field that also has a setter.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class SocialLoginResponse {
    /**
     * The data path means success binds only from markup shaped like main, then data, then
     * success. A success element placed directly under main is not matched, so it is skipped and
     * success stays 0.
     */
    @Path("data")
    @Element(name = "success", required = false)
    private int success;

    @Path("data")
    @Element(name = "message", required = false)
    private String message;

    @Path("data")
    @Element(name = "balance", required = false)
    private String balance;

    @Path("data")
    @Element(name = "userid", required = false)
    private String userId;
    @Path("data")
    @Element(name = "username", required = false)
    private String userName;
    @Path("data")
    @Element(name = "secret", required = false)
    private String secret;
    @Path("data")
    @Element(name = "email", required = false)
    private String email;
    @Path("data")
    @Element(name = "password", required = false)
    private String password;
    @Path("data")
    @Element(name = "pushnotification", required = false)
    private String pushNotification;
    @Path("data")
    @Element(name = "donationstatus", required = false)
    private String donationStatus;
    /**
     * The tag is countryId in camel case, while the user info element uses countryid. Tag matching
     * is case-sensitive, so each class needs its own spelling.
     */
    @Path("data")
    @Element(name = "countryId", required = false)
    private String countryId;
    @Path("data")
    @Element(name = "countryname", required = false)
    private String countryName;
    @Path("data")
    @Element(name = "countrycode", required = false)
    private String countryCode;
    /**
     * isTestUser is read as an int, and it stays 0 when absent. setTestUser lets code overwrite
     * the value after reading.
     */
    @Path("data")
    @Element(name = "isTestUser", required = false)
    private int testUser;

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

    public String getDonationStatus() {
        return donationStatus;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }

    public String getPassword() {
        return password;
    }

    public String getPushNotification() {
        return pushNotification;
    }

    public String getSecret() {
        return secret;
    }

    public int getSuccess() {
        return success;
    }

    public int getTestUser() {
        return testUser;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setTestUser(int testUser) {
        this.testUser = testUser;
    }
}
