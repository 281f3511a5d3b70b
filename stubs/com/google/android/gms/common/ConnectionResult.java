package com.google.android.gms.common;

// Stand-in for Play services' ConnectionResult.
public class ConnectionResult {
}
