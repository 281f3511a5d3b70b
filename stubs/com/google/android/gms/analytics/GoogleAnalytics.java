package com.google.android.gms.analytics;

import android.content.Context;

// Stand-in for Google Analytics (Play services; none on this host): its trackers send nothing.
public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
