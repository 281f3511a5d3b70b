package com.appsflyer;

import android.content.Context;

import java.util.Map;

// Stand-in for the AppsFlyer SDK (attribution service; not reachable here): it records nothing.
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void setDebugLog(boolean enabled) {
    }

    public void start(Context context) {
    }

    /**
     * Drops the event, unlike the AppsFlyer SDK, which reports it to its service.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public void updateServerUninstallToken(Context context, String token) {
    }
}
