package com.facebook;

import org.json.JSONObject;

// Stand-in for Facebook's AccessToken: it stands for the account a test gave LoginManager.
public class AccessToken {
    final JSONObject account;

    /**
     * Holds account JSON, not a token string as Facebook's does.
     */
    public AccessToken(JSONObject account) {
        this.account = account;
    }
}
