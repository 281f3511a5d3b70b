/*
 * Reads a token reply under the root main, containing a status code, the web service token,
 * Android app version and update data, language redirect settings and a store list sync token. The
 * int success code drives several checks. -100 means a checksum failure, -200 through -500 in
 * steps of 100 mean the token should be regenerated, and 0 marks an invalid token reply. These
 * ranges do not overlap, so at most one check is true for a given code.
 */
package com.ixdetec.dhl.webservice.response.model;

import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class WSToken {
    @Element(name = "success", required = false)
    private int success;
    @Element(name = "ws_token", required = false)
    private String wsToken;
    @Element(name = "message", required = false)
    private String message;
    @Element(name = "api_app_version_android", required = false)
    private int appVersion;
    @Element(name = "api_app_update_msg_android", required = false)
    private String appUpdateMessage;
    /**
     * Both the version number and this force-update flag are exposed as raw ints. The class does
     * not compare either against the running app.
     */
    @Element(name = "api_app_force_update_android", required = false)
    private int forceFullyUpdate;
    @Element(name = "is_language_support", required = false)
    private int isLanguageSupport;
    @Element(name = "redirect_lang_screen_flag", required = false)
    private String redirectLangScreenFlag;
    @Element(name = "redirect_lang_screen_country", required = false)
    private String redirectLangScreenCountry;    // Comma separated
    @Element(name = "redirect_lang_screen_token", required = false)
    private String redirectLangScreenToken;
    @Element(name = "store_list_sync_token", required = false)
    private String storeListSyncToken;


    public String getAppUpdateMessage() {
        return appUpdateMessage;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public int getForceFullyUpdate() {
        return forceFullyUpdate;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Splits the stored string on each call and returns a fixed-size list backed by the array, so
     * add and remove throw. For example, "IN,US" gives [IN, US], while "IN, US" keeps the space
     * and gives [IN,  US]. Null is returned when the element was absent.
     */
    public List<String> getRedirectLangScreenCountry() {
        return redirectLangScreenCountry != null ? Arrays.asList(redirectLangScreenCountry.split(",")) : null;
    }

    public String getRedirectLangScreenToken() {
        return redirectLangScreenToken;
    }

    public String getStoreListSyncToken() {
        return storeListSyncToken;
    }

    public int getSuccess() {
        return success;
    }

    public String getWsToken() {
        return wsToken;
    }

    /**
     * Only the code -100 counts as a checksum failure. needToRegenerateToken does not include it.
     */
    public boolean isChecksumFail() {
        return success == -100;
    }

    /**
     * A reply with no success element also lands here, because the int stays 0.
     */
    public boolean isInvalidWsTokenApiResponse() {
        return getSuccess() == 0;
    }

    /**
     * Returns true only when is_language_support is exactly 1.
     */
    public boolean isLanguageSupport() {
        return isLanguageSupport == 1;
    }

    /**
     * "yes", "YES" and "Yes" all give true, and any other text, or no flag element, gives false.
     */
    public boolean isRedirectLangScreenFlag() {
        return "Yes".equalsIgnoreCase(redirectLangScreenFlag);
    }

    /**
     * Matches exactly four codes: -200, -300, -400 and -500. Any other negative value, such as
     * -600, gives false.
     */
    public boolean needToRegenerateToken() {
        return success == -500 || success == -400 || success == -300 || success == -200;
    }

    public void setAppUpdateMessage(String appUpdateMessage) {
        this.appUpdateMessage = appUpdateMessage;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setForceFullyUpdate(int forceFullyUpdate) {
        this.forceFullyUpdate = forceFullyUpdate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setWsToken(String wsToken) {
        this.wsToken = wsToken;
    }
}
