package com.appsflyer;

// Stand-in for AppsFlyer's AFInAppEventParameterName: the constants the app uses.
public interface AFInAppEventParameterName {
    String CONTENT_ID = "af_content_id";
    String QUANTITY = "af_quantity";
    String PRICE = "af_price";
    String CURRENCY = "af_currency";
    String REVENUE = "af_revenue";
    String ORDER_ID = "af_order_id";
    String CONTENT_TYPE = "af_content_type";
}
