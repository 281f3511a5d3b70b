/*
 * Holds the app's saved user state and its web URL settings. Getters and setters each read or
 * write one key in the default SharedPreferences. Credentials, balance, user id and username are
 * encrypted with CryptoUtil on write and decrypted on read, so the build*Url methods get plain
 * values and encrypt them again for query strings. The static URL strings are built from
 * MFAWebService.baseUrl when the class loads and rebuilt by resetBaseUrl. Helpers for number
 * formatting, disabling views, gzip compression and error dialogs sit alongside.
 */
package com.ixdetec.dhl.apputil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.google.gson.Gson;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.mfaandroid.MFAWebService;
import com.ixdetec.dhl.webservice.response.model.GetCitiesListResponse;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

public class AppPrefs {

	/**
	 * Key names for device and app-version details; nothing in this class reads them, so they
	 * matter only to callers.
	 */
	public static String deviceTypeKey = "device-type";
	public static String deviceKey = "device";
	public static String appVersionKey = "app-version";
	public static String appVersionCodeKey = "app-version-code";
	public static String deviceInfoKey = "device-info";
	public static String defaultLabel = "Default";
	/**
	 * Computed once when the class loads, from whatever MFAWebService.baseUrl holds at that
	 * moment; a later base-URL change reaches these only through resetBaseUrl.
	 */
	public static String indexUrl = MFAWebService.baseUrl + "/index.php?";
	public static String forgotPasswordUrl = MFAWebService.baseUrl
			+ "/index.php?file=m-forgotpass";
	public static String signupUrl = MFAWebService.baseUrl
			+ "/index.php?file=m-signup&toolbar=yes&eDeviceId=android&eFromBayApp=No";
	/**
	 * Assigned in the static block below; resetBaseUrl rebuilds all of them except howItWorksUrl
	 * and dealsUrl.
	 */
	public static String howItWorksUrl;
	public static String userSectionUrl;
	public static String faqUrl;
	public static String dealsUrl;
	public static String contactUsUrl;
	public static String customSearchUrl;
	public static String trackOrderUrl;
	/**
	 * The static block copies these fallbacks into maxItemCanPurchase and deliveryTimeFrame.
	 */
	public static int defaultCount;
	public static String defaultText;
	// Cart quantity limit and delivery-time text (CartLimit's maxitemcanpurchase and delivery_time_frame);
	// SplashScreen sets them from the getSetting reply; without one they keep the defaults.
	public static int maxItemCanPurchase;
	public static String deliveryTimeFrame;

	static {
		String wsUrl = MFAWebService.wsUrl;
		// These two do not depend on baseUrl, so resetBaseUrl leaves them as they are.
		howItWorksUrl = "http://www.shop.example/android_howitworks.htm";
		userSectionUrl = MFAWebService.baseUrl + "/index.php?file=m-usersection&toolbar=yes";
		faqUrl = MFAWebService.baseUrl + "/index.php?file=c-faq";
		String promotionsUrl = MFAWebService.baseUrl + "/promotions";
		dealsUrl = "http://deals.shop.example/";
		contactUsUrl = MFAWebService.baseUrl + "/contactus";
		customSearchUrl = MFAWebService.baseUrl + "/index.php?file=c-customsearch&toolbar=yes&keyword=";
		trackOrderUrl = MFAWebService.baseUrl + "/trackorder";
		defaultCount = 15;
		defaultText = "";
		maxItemCanPurchase = defaultCount;
		deliveryTimeFrame = defaultText;
	}

	/**
	 * Returns a private preferences file named after the app_name string resource. That file is
	 * not the default preferences file every accessor below uses, so values written here are not
	 * seen by them. A null context returns null, so callers must check before calling edit().
	 */
	public static SharedPreferences getAppPreferences(Context context) {
		if (context != null) {
			String prefsName = context.getString(R.string.app_name);
			return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		return null;
	}

	static public String formatAmount(String amount) {

		// Null or empty input is treated as zero and yields "0.00".
		if ((amount == null) || ("".equals(amount))) {
			amount = "0";
		}
		// Spaces and thousands separators are stripped so that Double.parseDouble accepts input
		// such as " $1,234.5 ", which becomes "$1234.5".
		amount = amount.trim();
		amount = amount.replace(" ", "");
		amount = amount.replace(",", "");
		StringBuilder builder;
		// When the text starts with a dollar sign, every $ is removed. Input "$" then leaves an
		// empty string, which is reset to "0".
		if (amount.startsWith("$")) {
			builder = new StringBuilder();
			builder.append(amount.replace("$", ""));
			builder.append("");
			amount = builder.toString();
			
			if ((amount == null) || ("".equals(amount))) {
				amount = "0";
			}
		}
		
		// BigDecimal.valueOf works from the double's shortest decimal text, so 1234.5 gives
		// "1234.50" and 2.675 rounds half-up to "2.68". Text that Double.parseDouble rejects, such
		// as letters, throws NumberFormatException to the caller.
		return BigDecimal.valueOf(Double.parseDouble(amount))
				.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * Rounds through formatAmount first, so "$2.675" becomes "2.68" and then the nearest float to
	 * 2.68; the second setScale only applies two places again. Input that formatAmount rejects
	 * throws NumberFormatException here too.
	 */
	static public float parseAmount(String amount) {
		double value = Double.parseDouble(formatAmount(amount));
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP)
				.floatValue();
	}

	static public void disableView(final View view) {
		int SYSTEM_VERSION = Build.VERSION.SDK_INT;
		// View.setAlpha exists only from Honeycomb on. Older devices get an alpha animation
		// instead, and its fillAfter keeps the view at half opacity after the 700 ms fade.
		if (SYSTEM_VERSION < Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation animation = new AlphaAnimation(1.0F, 0.5F);
			animation.setDuration(700L);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		} else
			view.setAlpha(0.5f);
		// The view is disabled and made non-clickable on both dimming paths; nothing here restores
		// the alpha, so code that re-enables the view must reset it as well.
		view.setEnabled(false);
		view.setClickable(false);
	}

	/**
	 * Builds the authorize-payment URL from stored credentials. The getters decrypt email,
	 * password and secret word, and each is then encrypted again with CryptoUtil, along with the
	 * transaction id. Payment and the decrypted user id are appended as given. A null transaction
	 * id is sent as an encrypted empty string. Encryption failures propagate as Exception, unlike
	 * in buildLoginUrl.
	 */
	public static String buildAuthorizeUrl(Context context, String transactionId, String payment) throws Exception {
		String id = transactionId == null ? "" : transactionId;
		CryptoUtil cryptoUtil = CryptoUtil.getInstance();
		return MFAWebService.baseUrl + "/index.php?file=m-load_process_authorize&type=mobile&email="
				+ cryptoUtil.encrypt(getEmailAddress(context)) + "&password=" + cryptoUtil.encrypt(getPassword(context))
				+ "&secret=" + cryptoUtil.encrypt(getSecretWord(context)) + "&id=" + cryptoUtil.encrypt(id)
				+ "&payment=" + payment + "&isencrypted=yes&userid=" + getUserId(context);
	}

	/**
	 * Same query as buildAuthorizeUrl except for the file parameter, so a change to the parameter
	 * list must be made in both.
	 */
	public static String buildInterswitchUrl(Context context, String transactionId, String payment) throws Exception {
		String id = transactionId == null ? "" : transactionId;
		CryptoUtil cryptoUtil = CryptoUtil.getInstance();
		return MFAWebService.baseUrl + "/index.php?file=m-load_process_interswitch&type=mobile&email="
				+ cryptoUtil.encrypt(getEmailAddress(context)) + "&password=" + cryptoUtil.encrypt(getPassword(context))
				+ "&secret=" + cryptoUtil.encrypt(getSecretWord(context)) + "&id=" + cryptoUtil.encrypt(id)
				+ "&payment=" + payment + "&isencrypted=yes&userid=" + getUserId(context);
	}

	/**
	 * Returns the gzip-compressed bytes. It returns null when compression throws, including for a
	 * null content array, so callers must handle null.
	 */
	public static byte[] gzipCompress(byte[] content) {
		byte[] array = null;
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(
					(content + "").length());
			GZIPOutputStream gzPos = new GZIPOutputStream(outputStream);
			gzPos.write(content);
			// The gzip stream must be closed before toByteArray. Closing writes the last deflate
			// block and the gzip trailer, and without them the output would be cut short.
			gzPos.close();
			array = outputStream.toByteArray();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * A null or empty message becomes the server-not-responding text. A message equal to the
	 * connection_error text, ignoring case, becomes the longer msg_connection_error text. Any
	 * other message is shown unchanged in a dialog titled with the app name.
	 */
	public static void showError(String message, Activity activity) {
		if ((message == null) || (message.equalsIgnoreCase("")))
			message = activity.getString(R.string.msg_server_not_responing);
		else if (message.equalsIgnoreCase(activity
				.getResources().getString(R.string.connection_error))) {
			message = activity.getResources().getString(
					R.string.msg_connection_error);
		}
		AppUtils.showFinishActivityDialog(activity
				.getResources().getString(
						R.string.app_name), message, activity, false);
	}

	/**
	 * Encrypts the stored credentials again, as buildAuthorizeUrl does. Here any failure is caught
	 * and an empty string is returned, so callers must check for "" before loading the URL.
	 */
	public static String buildLoginUrl(Context context) {
		try {
			CryptoUtil cryptoUtil = CryptoUtil.getInstance();
			return MFAWebService.baseUrl + "/index.php?file=m-toolbarlogin&type=mobile&email="
					+ cryptoUtil.encrypt(getEmailAddress(context)) + "&password="
					+ cryptoUtil.encrypt(getPassword(context)) + "&secret="
					+ cryptoUtil.encrypt(getSecretWord(context)) + "&isencrypted=yes";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Clears the default preferences file: the encrypted credentials, user id, balance, cart ids,
	 * cached cities and flags. Afterwards each flag reports its default, e.g. isAutoLogin and
	 * isShowTutorial become true again. The file returned by getAppPreferences is not touched.
	 */
	public static void clearPreferences(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
	}

	public static String formatWholeNumber(double amount) {
		// Math.round rounds halves upward, so 1234.5 gives "1,235" and -2.5 gives "-2". Locale.US
		// fixes comma grouping whatever the device locale.
		amount = Math.round(amount);
		return String.format(Locale.US, "%,.0f", amount);
	}

	/**
	 * Two decimals with a dot and no grouping, e.g. 1234.5 gives "1234.50". Locale.US keeps the
	 * dot on devices whose locale uses a comma.
	 */
	public static String formatDecimal2(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	/**
	 * Two decimals with comma grouping, e.g. 1234567.891 gives "1,234,567.89".
	 */
	public static String formatThousands(double amount) {
		return String.format(Locale.US, "%,.2f", amount);
	}

	/**
	 * Stored encrypted by setBalance. Any decryption failure is printed and returns an empty
	 * string instead of throwing.
	 */
	public static String getBalance(Context context) {
		try {
			return CryptoUtil.getInstance().decrypt(
					PreferenceManager.getDefaultSharedPreferences(context).getString("mfa_balance", ""));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Rebuilds the response that setCitiesList saved as Gson JSON. Before anything is saved the
	 * stored text is empty and Gson returns null, so callers must check for null.
	 */
	public static GetCitiesListResponse getCitiesList(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		return gson.fromJson(preferences.getString("city_response", ""), GetCitiesListResponse.class);
	}

	public static String getCountryCode(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("country_code", "");
	}

	public static String getCartIds(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("mfa_cartids", "");
	}

	public static String getUserCountryCode(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("user_country_code", "");
	}

	/**
	 * Same decrypt-or-empty pattern as getBalance; getPassword, getSecretWord and getUsername
	 * follow it too, and the build*Url methods rely on these values.
	 */
	public static String getEmailAddress(Context context) {
		try {
			return CryptoUtil.getInstance().decrypt(
					PreferenceManager.getDefaultSharedPreferences(context).getString("mfa_emailaddress", ""));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getPassword(Context context) {
		try {
			return CryptoUtil.getInstance().decrypt(
					PreferenceManager.getDefaultSharedPreferences(context).getString("mfa_password", ""));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getRegistrationId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("mfa_registration_id", "");
	}

	public static String getStoreCountryId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("store_country_id", "");
	}

	public static String getSecretWord(Context context) {
		try {
			return CryptoUtil.getInstance().decrypt(
					PreferenceManager.getDefaultSharedPreferences(context).getString("mfa_secretword", ""));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getSelectedCityCountryCode(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("selected_city_country_code", "");
	}

	/**
	 * Milliseconds since the epoch as written by saveCurrentDate, or 0 if it has never run.
	 */
	public static long getSaveCurrentDate(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_save_current_date", 0);
	}

	public static String getUserId(Context context) {
		try {
			String encryptedId = PreferenceManager.getDefaultSharedPreferences(context).getString("mfa_user_id", "");
			// Unlike the other decrypting getters, an unset id returns "" without calling decrypt
			// at all.
			if (!TextUtils.isEmpty(encryptedId)) {
				return CryptoUtil.getInstance().decrypt(encryptedId);
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getUsername(Context context) {
		try {
			return CryptoUtil.getInstance().decrypt(
					PreferenceManager.getDefaultSharedPreferences(context).getString("mfa_mfausername", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean isAutoLogin(Context context) {
		// Defaults to true when the key is absent, so a fresh install or clearPreferences turns
		// auto-login back on.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("mfa_auto_login", true);
	}

	public static boolean isDonationStatus(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("donation_status", false);
	}

	public static boolean isDisplayOrderSummary(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("displayOrderSummary", false);
	}

	public static boolean isFromLogin(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("mfa_from_login", false);
	}

	// True unless a notification was deleted less than 24 hours ago.
	public static boolean isNotificationDue(Context context) {
		boolean result = true;
		// Read through PreferenceUtils, not directly through PreferenceManager. A stored 0 means
		// no deletion was recorded, which keeps the result true.
		long lastNotificationDeleteTimeNew = PreferenceUtils.getLong(context, "notification_delete_time", 0L);
		Date now = new Date();
		if (lastNotificationDeleteTimeNew != 0L) {
			long timeDifferenceMilli = now.getTime() - lastNotificationDeleteTimeNew;
			// The conversion truncates, so 23 hours 59 minutes counts as 23 and the result stays
			// false. A delete time in the future gives a negative difference, which is also false.
			long diffInHours = TimeUnit.HOURS.convert(timeDifferenceMilli,
					TimeUnit.MILLISECONDS);
			DebugLog.logDebug("timeDiff", "" + diffInHours);
			if (diffInHours >= 24)
				result = true;
			else
				result = false;
		}
		return result;
	}

	public static boolean isShowCartPopup(Context context) {
		// Defaults to true when unset, as does isShowTutorial below.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("mfa_showcartpopup", true);
	}

	public static boolean isShowTutorial(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("mfa_show_tutorial", true);
	}

	public static boolean isTestUser(Context context) {
		int isTestUser = PreferenceUtils.getInt(context, "isTestUser", 0);
		// Only the stored value 1 counts as a test user; the default 0 and any other number give
		// false.
		return isTestUser == 1;
	}

	public static boolean isUpdateDeviceToken(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("update_device_token", false);
	}

	public static boolean isUserCountryChanged(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_user_country_changed", false);
	}

	public static void saveCurrentDate(Context context) {
		Date currentDateNew = new Date();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Stores the current time in milliseconds since the epoch, which getSaveCurrentDate reads
		// back.
		editor.putLong("pref_save_current_date", currentDateNew.getTime());
		editor.apply();
	}

	public static void setAutoLogin(Context context, boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("mfa_auto_login", enabled);
		editor.apply();
	}

	public static void setBalance(Context context, String value) {
		try {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			// Stored encrypted. If encryption throws, nothing is written and the previous balance
			// stays; the other encrypting setters below behave the same way.
			editor.putString("mfa_balance", CryptoUtil.getInstance().encrypt(value));
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setCitiesList(Context context, GetCitiesListResponse response) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Serialised to JSON with Gson so that getCitiesList can rebuild the same type.
		editor.putString("city_response", new Gson().toJson(response));
		editor.apply();
	}

	public static void setCartIds(Context context, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Plain setters like this one write the value unencrypted. apply() updates the in-memory
		// preferences at once, so a getter called right after sees the new value, while the disk
		// write happens in the background.
		editor.putString("mfa_cartids", value);
		editor.apply();
	}

	public static void setCountryCode(Context context, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("country_code", value);
		editor.apply();
	}

	public static void setDisplayOrderSummary(Context context, boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("displayOrderSummary", enabled);
		editor.apply();
	}

	public static void setDonationStatus(Context context, boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("donation_status", enabled);
		editor.apply();
	}

	public static void setEmailAddress(Context context, String value) {
		try {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString("mfa_emailaddress", CryptoUtil.getInstance().encrypt(value));
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setFromLogin(Context context, boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("mfa_from_login", enabled);
		editor.apply();
	}

	public static void setPassword(Context context, String value) {
		try {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString("mfa_password", CryptoUtil.getInstance().encrypt(value));
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setRegistrationId(Context context, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("mfa_registration_id", value);
		editor.apply();
	}

	public static void setSecretWord(Context context, String value) {
		try {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString("mfa_secretword", CryptoUtil.getInstance().encrypt(value));
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setSelectedCityCountryCode(Context context, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("selected_city_country_code", value);
		editor.apply();
	}

	public static void setShowCartPopup(Context context, boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("mfa_showcartpopup", enabled);
		editor.apply();
	}

	public static void setShowTutorial(Context context, boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("mfa_show_tutorial", enabled);
		editor.apply();
	}

	public static void setStoreCountryId(Context context, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("store_country_id", value);
		editor.apply();
	}

	public static void setTestUser(Context context, int value) {
		PreferenceUtils.putInt(context, "isTestUser", value);
	}

	public static void setUserCountryChanged(Context context, boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("is_user_country_changed", enabled);
		editor.apply();
	}

	public static void setUserCountryCode(Context context, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("user_country_code", value);
		editor.apply();
	}

	// Optionally stores the same id as the store country id as well.
	public static void setUserCountryId(Context context, String value, boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Written in its own edit before store_country_id; nothing in this class reads
		// user_country_id back.
		editor.putString("user_country_id", value);
		editor.apply();
		if (enabled) {
			setStoreCountryId(context, value);
		}
	}

	public static void setUserId(Context context, String value) {
		try {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString("mfa_user_id", CryptoUtil.getInstance().encrypt(value));
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setUsername(Context context, String value) {
		try {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString("mfa_mfausername", CryptoUtil.getInstance().encrypt(value));
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setUpdateDeviceToken(Context context, boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("update_device_token", enabled);
		editor.apply();
	}

	public static void resetBaseUrl(String value) {
		// MFAWebService is updated first because every URL below is rebuilt from the baseUrl it
		// then holds. howItWorksUrl and dealsUrl stay unchanged. Any URL string a caller copied
		// earlier keeps the old base.
		MFAWebService.setBaseUrl(value);
		indexUrl = MFAWebService.baseUrl + "/index.php?";
		forgotPasswordUrl = MFAWebService.baseUrl + "/index.php?file=m-forgotpass";
		signupUrl = MFAWebService.baseUrl + "/index.php?file=m-signup&toolbar=yes&eDeviceId=android&eFromBayApp=No";
		String wsUrl = MFAWebService.wsUrl;
		userSectionUrl = MFAWebService.baseUrl + "/index.php?file=m-usersection&toolbar=yes";
		faqUrl = MFAWebService.baseUrl + "/index.php?file=c-faq";
		String promotionsUrl = MFAWebService.baseUrl + "/promotions";
		contactUsUrl = MFAWebService.baseUrl + "/contactus";
		customSearchUrl = MFAWebService.baseUrl + "/index.php?file=c-customsearch&toolbar=yes&keyword=";
		trackOrderUrl = MFAWebService.baseUrl + "/trackorder";
	}

	/**
	 * Listener interfaces declared for callers; this class never invokes them.
	 */
	public abstract interface IntPairListener {
		public abstract void onIntPair(int selectedIndex, int quantity);
	}

	public abstract interface ViewIndexListener {
		public abstract void onViewIndex(View view, int position);
	}
}
