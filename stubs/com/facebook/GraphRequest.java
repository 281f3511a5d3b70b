package com.facebook;

import android.os.Bundle;

// Stand-in for Facebook's GraphRequest: the "me" request answers with the signed-in stand-in account's JSON.
public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        // Answers at once on the calling thread with the token's stored JSON. Facebook's request
        // queries the Graph API and answers later.
        callback.onCompleted(accessToken.account, new GraphResponse());
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(org.json.JSONObject object, GraphResponse response);
    }
}
