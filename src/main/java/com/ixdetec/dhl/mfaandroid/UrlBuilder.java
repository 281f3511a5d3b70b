/*
 * Builds an XML document, not a URL. Six escaped elements appear in a fixed order inside a
 * cartrequest root.
 */
package com.ixdetec.dhl.mfaandroid;

import android.text.TextUtils;

/**
 * Builds the cart request XML that XmlRequestTask posts to the cart parser (soapBaseUrl).
 */
public class UrlBuilder {

    public static String buildCartRequestUrl(String siteDomain, String html, String cartUrl,
                                             String requestType, String deviceType, String appLanguage) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><cartrequest>"
                + element("sitedomain", siteDomain) + element("carturl", cartUrl) + element("html", html)
                + element("requesttype", requestType) + element("devicetype", deviceType)
                + element("applanguage", appLanguage) + "</cartrequest>";
    }

    private static String element(String name, String value) {
        // htmlEncode escapes characters such as < and & in the value, so page HTML nests as text
        // instead of markup.
        return "<" + name + ">" + TextUtils.htmlEncode(value) + "</" + name + ">";
    }
}
