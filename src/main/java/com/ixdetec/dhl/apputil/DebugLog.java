/*
 * Thin wrappers around android.util.Log for debug, error, verbose and info output. They log
 * nothing unless the static enabled flag is true. Each method substitutes the text "null" for a
 * null message before passing it on.
 */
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

            // The key is passed straight through as the Log tag.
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

    public static void logVerbose(String key, String message) {
        if (enabled) {
            if (message == null) {
                message = "null";
            }
            Log.v(key, message);
        }
    }

    public static void logInfo(String key, String message) {
        if (enabled) {
            if (message == null) {
                message = "null";
            }
            Log.i(key, message);
        }
    }
}
