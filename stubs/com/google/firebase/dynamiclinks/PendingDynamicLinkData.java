package com.google.firebase.dynamiclinks;

import android.net.Uri;

// Stand-in for Firebase's PendingDynamicLinkData.
public class PendingDynamicLinkData {
    public Uri getLink() {
        return null;
    }
}
