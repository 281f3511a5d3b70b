/*
 * Sends AppsFlyer login and registration events, each with an empty value map. Events go out only
 * while MFAApplication.appsFlyerEnabled is true; when it is false nothing is sent and the SDK
 * instance is never fetched.
 */
package com.ixdetec.dhl.apputil;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.ixdetec.dhl.mfaandroid.MFAApplication;

import java.util.HashMap;

public class AnalyticsEvents {
	public static void logLogin(Context context) {
		if (MFAApplication.appsFlyerEnabled) {
			HashMap<String, Object> eventValues = new HashMap<>();
			AppsFlyerLib.getInstance().logEvent(context,
					"af_login", eventValues);
		}
	}

	public static void logRegistration(Context context) {
		if (MFAApplication.appsFlyerEnabled) {
			HashMap<String, Object> eventValues = new HashMap<>();
			AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration",
					eventValues);
		}
	}
}
