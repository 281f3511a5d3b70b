/*
 * Maps a userInfo element of account details, with every child element optional and unknown ones
 * ignored. Most fields have both a getter and a setter, so code can change a parsed object.
 * testUser is the exception and has only a getter. Missing strings stay null, except balance,
 * which keeps its initial value.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "userInfo", strict = false)
public class UserInfo {
    /**
     * userId is read from the tag spelled cusomerid exactly as written. Any change to that name
     * string changes which payload element binds here.
     */
    @Element(name = "cusomerid", required = false)
    private String userId;
    @Element(name = "username", required = false)
    private String userName;
    /**
     * The secret comes from secret_word here, whereas the login reply reads a tag named secret.
     */
    @Element(name = "secret_word", required = false)
    private String secret;
    @Element(name = "email", required = false)
    private String email;

    @Element(name = "firstname", required = false)
    private String firstName;
    @Element(name = "lastname", required = false)
    private String lastName;

    @Element(name = "password", required = false)
    private String password;
    @Element(name = "pushnotification", required = false)
    private String pushNotification;
    @Element(name = "donationstatus", required = false)
    private String donationStatus;
    /**
     * The tag is lowercase countryid, while countryCode below is camel case. Each must match the
     * payload's case exactly.
     */
    @Element(name = "countryid", required = false)
    private String countryId;
    /**
     * If no balance element arrives, the initial "0" remains, so getBalance returns "0" rather
     * than null.
     */
    @Element(name = "balance", required = false)
    private String balance = "0";

    @Element(name = "countryCode", required = false)
    private String countryCode;

    /**
     * A missing isTestUser element leaves 0. No setter exists, so only the reader fills this
     * field.
     */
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

    public String getDonationStatus() {
        return donationStatus;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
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

    public int getTestUser() {
        return testUser;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setDonationStatus(String donationStatus) {
        this.donationStatus = donationStatus;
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

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPushNotification(String pushNotification) {
        this.pushNotification = pushNotification;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
