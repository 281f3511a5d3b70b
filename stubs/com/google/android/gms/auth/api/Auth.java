package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

// Stand-in for Play services' Auth: the sign-in result is the account a test handed to GoogleSignIn, else a cancel.
public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = data -> new GoogleSignInResult(GoogleSignIn.getLastSignedInAccount(null));
}
