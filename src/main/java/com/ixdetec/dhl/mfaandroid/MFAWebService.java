/*
 * Builds parameter maps for the backend's modules and sends each one through a WebServiceRequest,
 * which parses the reply into the given response class and passes it to a ResponseListener. Each
 * call puts a "module" key that names the server operation, plus fields read mostly from AppPrefs,
 * and then executes the request. Several calls wrap the caller's listener so that a successful
 * reply is first written back into preferences, such as profile details, the device-token flag or
 * localized labels. The static fields are shared across the process, so a change is seen by every
 * later call.
 */
package com.ixdetec.dhl.mfaandroid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.util.locale.LocaleManager;

import com.facebook.FacebookSdk;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.PreferenceUtils;
import com.ixdetec.dhl.model.Label;
import com.ixdetec.dhl.webservice.response.AppLanguageLabelsResponse;
import com.ixdetec.dhl.webservice.response.model.FetchUserInformationResponse;
import com.ixdetec.dhl.webservice.response.model.UpdateDeviceTokenResponse;
import com.ixdetec.dhl.webservice.response.model.UserInfo;
import com.ixdetec.dhl.webservice.response.model.WSToken;

import app.cart.CartItem;
import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helper class to call different webservices at one place
 * 
 */
public class MFAWebService {


	/**
	 * Read once, when the class is loaded; setBaseUrl does not change it.
	 */
	public static String soapBaseUrl = MFAApplication.getSOAPBaseUrl();
	public static String baseUrl = MFAApplication.getBaseUrl();
	/**
	 * Built from baseUrl on the line above; static initialisers run in order, so that line must
	 * stay first. The trailing "?" lets query parameters follow the service path directly.
	 */
	public static String wsUrl = baseUrl + MFAApplication.getWSPathSegment()
			+ "?";
	/**
	 * These selection values start empty, and no method in this class writes them.
	 */
	public static String shipType = "";
	public static String shippingAddressId = "";
	public static String locationId = "";
	public static String toolShipId = "";

	/**
	 * Switches the backend host by rebuilding wsUrl from the new base so the two stay in step,
	 * then re-initialises the HTTP client.
	 */
	public static void setBaseUrl(String baseUrl) {
		MFAWebService.baseUrl = baseUrl;
		MFAWebService.wsUrl = baseUrl + MFAApplication.getWSPathSegment()
				+ "?";
		MFAApplication.initHttpClient();
	}

	/**
	 * fetch user's information
	 * 
	 * @param activity
	 */
	public static void fetchUserInformation(Activity activity) {
		// Passes no listener, so the reply only updates preferences.
		fetchUserInformation(activity, null);
	}

	public static String getWsToken(Context context) {
		// Returns an empty string when no token has been saved.
		return AppPrefs.getAppPreferences(context).getString("ws_token", "");
	}

	public static void saveWsToken(Context context, String token) {
		// commit() writes synchronously, so the token is stored under "ws_token", the key
		// getWsToken reads, before this returns.
		AppPrefs.getAppPreferences(context).edit().putString("ws_token", token)
				.commit();
	}

	/**
	 * generate ws token
	 * 
	 * @param activity
	 * @param requestCode
	 * @param listener
	 */
	public static void generateTokenWithRequestCode(Activity activity,
			int requestCode, ResponseListener listener) {
		// Same request as generateTokenFull, but with no loader shown.
		generateTokenFull(activity, false, requestCode, listener);
	}

	/**
	 * generate ws token
	 * 
	 * @param activity
	 * @param showLoader
	 * @param requestCode
	 * @param listener
	 */
	public static void generateTokenFull(Activity activity,
			boolean showLoader, int requestCode, ResponseListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("module", "GenerateToken");
		params.put("status", "Generate");
		// Uses the language of the device's default locale, upper-cased; for example "en" becomes
		// "EN".
		params.put("lang_code", Locale.getDefault().getLanguage().toUpperCase());

		// User id and email are sent only for a signed-in user; otherwise the request carries just
		// module, status and language.
		if (!TextUtils.isEmpty(AppPrefs.getUserId(activity))) {
			params.put("UserId", AppPrefs.getUserId(activity));
			params.put("Email", AppPrefs.getEmailAddress(activity));

		}

		WebServiceRequest wrGenTok = new WebServiceRequest(activity, params,
				showLoader, requestCode, WSToken.class, listener);
		// The listener receives the WSToken result directly; nothing here stores it, so saving is
		// left to the caller, for example through saveWsToken.
		wrGenTok.execute();

	}

	/**
	 * fetch user's information with the default request code
	 * 
	 * @param activity
	 * @param listener
	 */
	public static void fetchUserInformation(Activity activity,
			ResponseListener listener) {
		// Uses request code 901 and shows no loader.
		fetchUserInformationWithCallback(activity, (901), false, listener);
	}

	/**
	 * fetch user's information with listener if called for success
	 * 
	 * @param activity
	 * @param requestCode
	 * @param showLoader
	 * @param listener
	 */
	public static void fetchUserInformationWithCallback(final Activity activity,
			int requestCode, boolean showLoader, final ResponseListener listener) {
		// A request is sent only when a user id is stored; otherwise the listener, if given, gets
		// a null result with request code -1.
		String userId = AppPrefs.getUserId(activity);
		if (!TextUtils.isEmpty(userId)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("module", "fetchUserInformation");
			params.put("userid", userId);
			params.put("Email", AppPrefs.getEmailAddress(activity));

			WebServiceRequest wrFetchUserInformation = new WebServiceRequest(
					activity, params, showLoader, requestCode,
					FetchUserInformationResponse.class, new ResponseListener() {

						@Override
						public void onResult(Object result, int requestCode) {
							try {
								FetchUserInformationResponse response = (FetchUserInformationResponse) result;

								// On success, profile fields are copied into AppPrefs before the
								// caller's listener runs, so the listener already sees the updated
								// preferences.
								if (response.isSuccess()) {
									UserInfo user = response.getUserInfo();
									AppPrefs.setEmailAddress(activity,
											user.getEmail());
									AppPrefs.setBalance(activity,
											user.getBalance());
									AppPrefs.setUsername(activity,
											user.getUserName());
									AppPrefs.setUserCountryId(
											activity,
											user.getCountryId(),
											false);
									AppPrefs.setUserCountryCode(activity, user.getCountryCode());
									AppPrefs.setTestUser(
											activity.getApplicationContext(),
											user.getTestUser());
									// The stored password is replaced only by a non-empty value,
									// so an empty field keeps the old one.
									if (!TextUtils.isEmpty(user
											.getPassword()))
										AppPrefs.setPassword(activity,
												user.getPassword());
									AppPrefs.setSecretWord(activity,
											user.getSecret());
									// The flag becomes true only for "yes" in any letter case; an
									// empty value leaves the stored flag unchanged.
									if (!TextUtils.isEmpty(user.getDonationStatus()))
										AppPrefs.setDonationStatus(activity, user.getDonationStatus().equalsIgnoreCase("yes"));
								} else {
									// A reply that is not a success clears local app data, and the
									// listener is still notified below.
									AppUtils.resetAppData(activity);
								}
								// The listener gets the same response object whether or not it was
								// a success.
								if (listener != null)
									listener.onResult(result, requestCode);
							} catch (Exception e) {
								// Any exception, including a failed cast, is printed and
								// swallowed, and the listener is then not called.
								e.printStackTrace();
							}
						}

						@Override
						public void onResult(String result, int requestCode) {
							// String results skip the preference updates and go straight to the
							// listener.
							if (listener != null)
								listener.onResult(result, requestCode);
						}
					});
			wrFetchUserInformation.execute();

		} else if (listener != null) {
			listener.onResult((Object) null, -1);
		}
	}

	/**
	 * update device token
	 * 
	 * @param activity
	 */
	public static void updateDeviceToken(final Activity activity,
			int requestCode, String userId, String deviceToken) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("module", "updateDeviceToken");
		params.put("UserId", userId);
		params.put("tDeviceToken", deviceToken);
		// The platform is sent as a fixed value under eDeviceId.
		params.put("eDeviceId", "android");

		WebServiceRequest wrUpdateToken = new WebServiceRequest(activity,
				params, false, requestCode, UpdateDeviceTokenResponse.class,
				new ResponseListener() {

					@Override
					public void onResult(Object result, int requestCode) {
						// Only a typed reply that reports success clears the pending-update flag;
						// any other reply leaves it set.
						if (result instanceof UpdateDeviceTokenResponse) {
							UpdateDeviceTokenResponse response = (UpdateDeviceTokenResponse) result;
							if (response.getSuccess()) {
								AppPrefs.setUpdateDeviceToken(activity, false);
							}
						}

					}

					// String results are ignored.
					@Override
					public void onResult(String result, int requestCode) {
					}
				});
		wrUpdateToken.execute();
	}

	/**
	 * register device token
	 * 
	 * @param activity
	 * @param requestCode
	 * @param token
	 * @param country_code
	 */
	public static void registerDeviceToken(final Activity activity,
			int requestCode, String token, String country_code,
			String device_id, String user_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("module", "AppDeviceToken");
		params.put("device_id", device_id);
		params.put("country_code", country_code);
		params.put("device_token", token);
		params.put("device_platform", "Android");
		// Device details are sent as a JSON string built by AppUtils.
		params.put("json_str", AppUtils.getUserDeviceInfoJson(activity));
		params.put("user_id", user_id);

		WebServiceRequest wrUpdateToken = new WebServiceRequest(activity,
				params, false, requestCode, UpdateDeviceTokenResponse.class,
				new ResponseListener() {

					@Override
					public void onResult(Object result, int requestCode) {
						if (result instanceof UpdateDeviceTokenResponse) {
							UpdateDeviceTokenResponse response = (UpdateDeviceTokenResponse) result;
							if (response.getSuccess()) {
								// On success the current date is saved; if a token update is
								// pending and a user is signed in, updateDeviceToken is chained
								// with request code 1 and the stored registration id.
								AppPrefs.saveCurrentDate(activity);
								if (AppPrefs.isUpdateDeviceToken(activity)
										&& !TextUtils.isEmpty(AppPrefs
												.getUserId(activity)))
									updateDeviceToken(activity, 1,
											AppPrefs.getUserId(activity),
											AppPrefs.getRegistrationId(activity));
								// The flag is cleared as soon as the chained request has been
								// started, without waiting for its reply.
								AppPrefs.setUpdateDeviceToken(activity, false);
								// The GPS flag is set only when a country code is already stored.
								if (!TextUtils.isEmpty(AppPrefs
										.getCountryCode(activity))) {
									PreferenceUtils.putBoolean(activity,
											"is_got_gps_location", true);
								}
							}
						}

					}

					@Override
					public void onResult(String result, int requestCode) {
					}
				});
		wrUpdateToken.execute();
	}

	public static void fetchLanguageLabels(final Activity activity) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("module", "getLanguageLabels");
		// Falls back to "EN" when no application language has been chosen.
		params.put(
				"lang_code",
				TextUtils.isEmpty(PreferenceUtils.getString(activity, "selected_application_language", "")) ? "EN"
						: PreferenceUtils
								.getString(activity, "selected_application_language", ""));

		WebServiceRequest wrLanguageLabels = new WebServiceRequest(activity,
				params, false, 1, AppLanguageLabelsResponse.class,
				new ResponseListener() {

					@Override
					public void onResult(Object result, int requestCode) {
						if (result instanceof AppLanguageLabelsResponse) {
							// Labels are flattened into a key-to-value map; if a key appears
							// twice, the last value wins.
							List<Label> labelList = ((AppLanguageLabelsResponse) result)
									.getLabelList();
							HashMap<String, String> labels = new HashMap<String, String>();
							for (Label l : labelList) {
								labels.put(l.getKey(), l.getValue());
							}

							// The language is read through FacebookSdk's application context,
							// defaults to "en" when the key is absent, and is lower-cased before
							// the Locale is built.
							String language = PreferenceUtils.getString(FacebookSdk.getApplicationContext(), "selected_application_language", "en");
							// LocaleManager receives both the locale and the fetched labels
							// together.
							LocaleManager.setLocale(new Locale(language.toLowerCase()), labels);

						}

					}

					@Override
					public void onResult(String result, int requestCode) {
					}
				});
		wrLanguageLabels.execute();
	}

	/**
	 * Shared, mutable list of cart items; no method in this class touches it.
	 */
	public static ArrayList<CartItem> cachedItems = new ArrayList<CartItem>();
}
