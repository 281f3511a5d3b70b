package com.google.android.gms.auth.api.signin;

import android.content.Context;

// Stand-in for Play services' GoogleSignIn (none on this host): sign-in is cancelled unless a test has set an account.
public final class GoogleSignIn {
    private static GoogleSignInAccount account;

    // Stand-in only: the account the next sign-in returns (null: the user cancels).
    public static void setAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
