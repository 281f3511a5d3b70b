package com.ixdetec.dhl.apputil;

import android.util.Log;

public class DebugLog {
    // Logging stays off until this is set.
    public static boolean enabled;

    public static void logDebug(String key, String message) {
        if (enabled) {
            if (message == null) {
                message = "null";
            }

            Log.d(key, message);
        }
    }
    public static void logError(String key, String message) {
        if (enabled) {
            if (message == null) {
                message = "null";
            }
            Log.e(key, message);
        }
    }

    public static void logVerbose(String paramString1, String paramString2) {
        if (enabled) {
            if (paramString2 == null) {
                paramString2 = "null";
            }
            Log.v(paramString1, paramString2);
        }
    }

    public static void logInfo(String paramString1, String paramString2) {
        if (enabled) {
            if (paramString2 == null) {
                paramString2 = "null";
            }
            Log.i(paramString1, paramString2);
        }
    }
}
