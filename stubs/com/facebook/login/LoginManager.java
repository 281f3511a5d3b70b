package com.facebook.login;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.Collection;

// Stand-in for Facebook's LoginManager: a login is cancelled unless a test has set an account.
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static JSONObject account;
    private FacebookCallback<LoginResult> callback;

    // Stand-in only: the "me" JSON (email, first_name, last_name) of the account each login returns; null: cancel.
    public static void setAccount(JSONObject me) {
        account = me;
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Answers at once and ignores the permissions, whereas Facebook's login opens its own screen
     * and reports through CallbackManager.
     */
    public void logIn(Fragment fragment, Collection<String> permissions) {
        if (account == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(account)));
        }
    }

    public void logOut() {
    }
}
