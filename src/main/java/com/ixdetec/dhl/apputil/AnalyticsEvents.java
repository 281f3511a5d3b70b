package com.ixdetec.dhl.apputil;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.ixdetec.dhl.mfaandroid.MFAApplication;

import java.util.HashMap;

public class AnalyticsEvents {
	public static void logLogin(Context paramContext) {
		if (MFAApplication.appsFlyerEnabled) {
			HashMap<String, Object> localHashMap = new HashMap<>();
			AppsFlyerLib.getInstance().logEvent(paramContext,
					"af_login", localHashMap);
		}
	}

	public static void logRegistration(Context paramContext) {
		if (MFAApplication.appsFlyerEnabled) {
			HashMap<String, Object> localHashMap = new HashMap<>();
			AppsFlyerLib.getInstance().logEvent(paramContext, "af_complete_registration",
					localHashMap);
		}
	}
}
