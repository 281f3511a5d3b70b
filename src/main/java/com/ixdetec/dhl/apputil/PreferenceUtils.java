/*
 * Every call fetches the default SharedPreferences for the given context and performs one read or
 * one write. Writes use apply, so they return before reaching disk. The getPreference and
 * savePreference overloads forward to the typed getters and setters.
 */
package com.ixdetec.dhl.apputil;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single settings in the default shared preferences, the store AppPrefs uses.
 */
public class PreferenceUtils {

	private static SharedPreferences prefs(Context context) {
		// Any of the app's contexts works, since they all resolve to the same default preferences
		// file.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(Context context, String key, String defValue) {
		// Returns defValue when the key is absent. A key stored with another type throws
		// ClassCastException.
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// Each put is its own edit, so several calls in a row apply separately.
		prefs(context).edit().putString(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).apply();
	}

	/**
	 * Same as getString; Java picks this overload or the boolean one from the type of defValue.
	 */
	public static String getPreference(Context context, String key, String defValue) {
		return getString(context, key, defValue);
	}

	public static boolean getPreference(Context context, String key, boolean defValue) {
		return getBoolean(context, key, defValue);
	}

	public static void savePreference(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void savePreference(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static void savePreference(Context context, String key, int value) {
		putInt(context, key, value);
	}
}
