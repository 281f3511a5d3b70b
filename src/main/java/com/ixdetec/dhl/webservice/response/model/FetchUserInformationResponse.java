/*
 * Reads a user information reply and decodes its success code into three separate checks.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main" , strict = false)
public class FetchUserInformationResponse {

    @Element(name ="message",required = false)
    private String message;

    @Element(name= "success",required = false)
    private int success;

    @Element(name = "userInfo" , required = false)
    private UserInfo userInfo;

    public String getMessage() {
        return message;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Success codes work as follows: 1 means success, 2 means the session expired and -600 means
     * an invalid user. Any other value, including 0 when the element is absent, makes all three
     * checks false.
     */
    public boolean isInvalidUser() {
        return success == -600;
    }

    public boolean isSessionExpire() {
        return (success==2);
    }

    public boolean isSuccess() {
        return (success==1);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
