package com.appsflyer;

// Stand-in for AppsFlyer's AFInAppEventType: the constant the app uses.
public interface AFInAppEventType {
    String PURCHASE = "af_purchase";
}
