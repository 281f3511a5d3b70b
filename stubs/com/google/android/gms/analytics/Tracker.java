package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

// Stand-in for Google Analytics' Tracker: keeps its fields (the client id "&cid" among them) and sends nothing.
public class Tracker {
    private final Map<String, String> fields = new HashMap<>();

    Tracker() {
        fields.put("&cid", UUID.randomUUID().toString());
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public String get(String key) {
        return fields.get(key);
    }

    public void setScreenName(String screenName) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> params) {
    }
}
