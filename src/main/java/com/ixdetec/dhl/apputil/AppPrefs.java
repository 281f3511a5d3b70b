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

	public static String deviceTypeKey = "device-type";
	public static String deviceKey = "device";
	public static String appVersionKey = "app-version";
	public static String appVersionCodeKey = "app-version-code";
	public static String deviceInfoKey = "device-info";
	public static String defaultLabel = "Default";
	public static String indexUrl = MFAWebService.baseUrl + "/index.php?";
	public static String forgotPasswordUrl = MFAWebService.baseUrl
			+ "/index.php?file=m-forgotpass";
	public static String signupUrl = MFAWebService.baseUrl
			+ "/index.php?file=m-signup&toolbar=yes&eDeviceId=android&eFromBayApp=No";
	public static String howItWorksUrl;
	public static String userSectionUrl;
	public static String faqUrl;
	public static String dealsUrl;
	public static String contactUsUrl;
	public static String customSearchUrl;
	public static String trackOrderUrl;
	public static int defaultCount;
	public static String defaultText;
	// Cart quantity limit and delivery-time text (CartLimit's maxitemcanpurchase and delivery_time_frame);
	// SplashScreen sets them from the getSetting reply; without one they keep the defaults.
	public static int maxItemCanPurchase;
	public static String deliveryTimeFrame;

	static {
		String wsUrl = MFAWebService.wsUrl;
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

	public static SharedPreferences getAppPreferences(Context paramContext) {
		if (paramContext != null) {
			String prefsName = paramContext.getString(R.string.app_name);
			return paramContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		return null;
	}

	static public String formatAmount(String amount) {

		if ((amount == null) || ("".equals(amount))) {
			amount = "0";
		}
		amount = amount.trim();
		amount = amount.replace(" ", "");
		amount = amount.replace(",", "");
		StringBuilder localStringBuilder;
		if (amount.startsWith("$")) {
			localStringBuilder = new StringBuilder();
			localStringBuilder.append(amount.replace("$", ""));
			localStringBuilder.append("");
			amount = localStringBuilder.toString();
			
			if ((amount == null) || ("".equals(amount))) {
				amount = "0";
			}
		}
		
		return BigDecimal.valueOf(Double.parseDouble(amount))
				.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

	static public float parseAmount(String amount) {
		double value = Double.parseDouble(formatAmount(amount));
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP)
				.floatValue();
	}

	static public void disableView(final View paramView) {
		int SYSTEM_VERSION = Build.VERSION.SDK_INT;
		if (SYSTEM_VERSION < Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.5F);
			localAlphaAnimation.setDuration(700L);
			localAlphaAnimation.setFillAfter(true);
			paramView.startAnimation(localAlphaAnimation);
		} else
			paramView.setAlpha(0.5f);
		paramView.setEnabled(false);
		paramView.setClickable(false);
	}

	public static String buildAuthorizeUrl(Context context, String transactionId, String payment) throws Exception {
		String id = transactionId == null ? "" : transactionId;
		CryptoUtil cryptoUtil = CryptoUtil.getInstance();
		return MFAWebService.baseUrl + "/index.php?file=m-load_process_authorize&type=mobile&email="
				+ cryptoUtil.encrypt(getEmailAddress(context)) + "&password=" + cryptoUtil.encrypt(getPassword(context))
				+ "&secret=" + cryptoUtil.encrypt(getSecretWord(context)) + "&id=" + cryptoUtil.encrypt(id)
				+ "&payment=" + payment + "&isencrypted=yes&userid=" + getUserId(context);
	}

	public static String buildInterswitchUrl(Context context, String transactionId, String payment) throws Exception {
		String id = transactionId == null ? "" : transactionId;
		CryptoUtil cryptoUtil = CryptoUtil.getInstance();
		return MFAWebService.baseUrl + "/index.php?file=m-load_process_interswitch&type=mobile&email="
				+ cryptoUtil.encrypt(getEmailAddress(context)) + "&password=" + cryptoUtil.encrypt(getPassword(context))
				+ "&secret=" + cryptoUtil.encrypt(getSecretWord(context)) + "&id=" + cryptoUtil.encrypt(id)
				+ "&payment=" + payment + "&isencrypted=yes&userid=" + getUserId(context);
	}

	public static byte[] gzipCompress(byte[] content) {
		byte[] array = null;
		try {
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream(
					(content + "").length());
			GZIPOutputStream gzPos = new GZIPOutputStream(localByteArrayOutputStream);
			gzPos.write(content);
			gzPos.close();
			array = localByteArrayOutputStream.toByteArray();
			localByteArrayOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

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

	public static String buildLoginUrl(Context paramContext) {
		try {
			CryptoUtil localCryptoUtil = CryptoUtil.getInstance();
			return MFAWebService.baseUrl + "/index.php?file=m-toolbarlogin&type=mobile&email="
					+ localCryptoUtil.encrypt(getEmailAddress(paramContext)) + "&password="
					+ localCryptoUtil.encrypt(getPassword(paramContext)) + "&secret="
					+ localCryptoUtil.encrypt(getSecretWord(paramContext)) + "&isencrypted=yes";
		} catch (Exception localException) {
			localException.printStackTrace();
			return "";
		}
	}

	public static void clearPreferences(Context paramContext) {
		PreferenceManager.getDefaultSharedPreferences(paramContext).edit().clear().apply();
	}

	public static String formatWholeNumber(double paramDouble) {
		paramDouble = Math.round(paramDouble);
		return String.format(Locale.US, "%,.0f", new Object[] { Double.valueOf(paramDouble) });
	}

	public static String formatDecimal2(double paramDouble) {
		return String.format(Locale.US, "%.2f", new Object[] { Double.valueOf(paramDouble) });
	}

	public static String formatThousands(double paramDouble) {
		return String.format(Locale.US, "%,.2f", new Object[] { Double.valueOf(paramDouble) });
	}

	public static String getBalance(Context paramContext) {
		try {
			return CryptoUtil.getInstance().decrypt(
					PreferenceManager.getDefaultSharedPreferences(paramContext).getString("mfa_balance", ""));
		} catch (Exception localException) {
			localException.printStackTrace();
			return "";
		}
	}

	public static GetCitiesListResponse getCitiesList(Context paramContext) {
		SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
		Gson gson = new Gson();
		return gson.fromJson(localSharedPreferences.getString("city_response", ""), GetCitiesListResponse.class);
	}

	public static String getCountryCode(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getString("country_code", "");
	}

	public static String getCartIds(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getString("mfa_cartids", "");
	}

	public static String getUserCountryCode(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getString("user_country_code", "");
	}

	public static String getEmailAddress(Context paramContext) {
		try {
			return CryptoUtil.getInstance().decrypt(
					PreferenceManager.getDefaultSharedPreferences(paramContext).getString("mfa_emailaddress", ""));
		} catch (Exception localException) {
			localException.printStackTrace();
			return "";
		}
	}

	public static String getPassword(Context paramContext) {
		try {
			return CryptoUtil.getInstance().decrypt(
					PreferenceManager.getDefaultSharedPreferences(paramContext).getString("mfa_password", ""));
		} catch (Exception localException) {
			localException.printStackTrace();
			return "";
		}
	}

	public static String getRegistrationId(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getString("mfa_registration_id", "");
	}

	public static String getStoreCountryId(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getString("store_country_id", "");
	}

	public static String getSecretWord(Context paramContext) {
		try {
			return CryptoUtil.getInstance().decrypt(
					PreferenceManager.getDefaultSharedPreferences(paramContext).getString("mfa_secretword", ""));
		} catch (Exception localException) {
			localException.printStackTrace();
			return "";
		}
	}

	public static String getSelectedCityCountryCode(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getString("selected_city_country_code", "");
	}

	public static long getSaveCurrentDate(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getLong("pref_save_current_date", 0);
	}

	public static String getUserId(Context paramContext) {
		try {
			String encryptedId = PreferenceManager.getDefaultSharedPreferences(paramContext).getString("mfa_user_id", "");
			if (!TextUtils.isEmpty(encryptedId)) {
				return CryptoUtil.getInstance().decrypt(encryptedId);
			}
			return "";
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return "";
	}

	public static String getUsername(Context paramContext) {
		try {
			return CryptoUtil.getInstance().decrypt(
					PreferenceManager.getDefaultSharedPreferences(paramContext).getString("mfa_mfausername", ""));
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return "";
	}

	public static boolean isAutoLogin(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("mfa_auto_login", true);
	}

	public static boolean isDonationStatus(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("donation_status", false);
	}

	public static boolean isDisplayOrderSummary(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("displayOrderSummary", false);
	}

	public static boolean isFromLogin(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("mfa_from_login", false);
	}

	// True unless a notification was deleted less than 24 hours ago.
	public static boolean isNotificationDue(Context paramContext) {
		boolean result = true;
		long lastNotificationDeleteTimeNew = PreferenceUtils.getLong(paramContext, "notification_delete_time", 0L);
		Date localDate = new Date();
		if (lastNotificationDeleteTimeNew != 0L) {
			long timeDifferenceMilli = localDate.getTime() - lastNotificationDeleteTimeNew;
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

	public static boolean isShowCartPopup(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("mfa_showcartpopup", true);
	}

	public static boolean isShowTutorial(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("mfa_show_tutorial", true);
	}

	public static boolean isTestUser(Context paramContext) {
		int isTestUser = PreferenceUtils.getInt(paramContext, "isTestUser", 0);
		return isTestUser == 1;
	}

	public static boolean isUpdateDeviceToken(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("update_device_token", false);
	}

	public static boolean isUserCountryChanged(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("is_user_country_changed", false);
	}

	public static void saveCurrentDate(Context paramContext) {
		Date currentDateNew = new Date();
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putLong("pref_save_current_date", currentDateNew.getTime());
		localEditor.apply();
	}

	public static void setAutoLogin(Context paramContext, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putBoolean("mfa_auto_login", paramBoolean);
		localEditor.apply();
	}

	public static void setBalance(Context paramContext, String paramString) {
		try {
			SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
			localEditor.putString("mfa_balance", CryptoUtil.getInstance().encrypt(paramString));
			localEditor.apply();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void setCitiesList(Context paramContext, GetCitiesListResponse response) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putString("city_response", new Gson().toJson(response));
		localEditor.apply();
	}

	public static void setCartIds(Context paramContext, String paramString) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putString("mfa_cartids", paramString);
		localEditor.apply();
	}

	public static void setCountryCode(Context paramContext, String paramString) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putString("country_code", paramString);
		localEditor.apply();
	}

	public static void setDisplayOrderSummary(Context paramContext, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putBoolean("displayOrderSummary", paramBoolean);
		localEditor.apply();
	}

	public static void setDonationStatus(Context paramContext, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putBoolean("donation_status", paramBoolean);
		localEditor.apply();
	}

	public static void setEmailAddress(Context paramContext, String paramString) {
		try {
			SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
			localEditor.putString("mfa_emailaddress", CryptoUtil.getInstance().encrypt(paramString));
			localEditor.apply();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void setFromLogin(Context paramContext, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putBoolean("mfa_from_login", paramBoolean);
		localEditor.apply();
	}

	public static void setPassword(Context paramContext, String paramString) {
		try {
			SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
			localEditor.putString("mfa_password", CryptoUtil.getInstance().encrypt(paramString));
			localEditor.apply();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void setRegistrationId(Context paramContext, String paramString) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putString("mfa_registration_id", paramString);
		localEditor.apply();
	}

	public static void setSecretWord(Context paramContext, String paramString) {
		try {
			SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
			localEditor.putString("mfa_secretword", CryptoUtil.getInstance().encrypt(paramString));
			localEditor.apply();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void setSelectedCityCountryCode(Context paramContext, String paramString) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putString("selected_city_country_code", paramString);
		localEditor.apply();
	}

	public static void setShowCartPopup(Context paramContext, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putBoolean("mfa_showcartpopup", paramBoolean);
		localEditor.apply();
	}

	public static void setShowTutorial(Context paramContext, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putBoolean("mfa_show_tutorial", paramBoolean);
		localEditor.apply();
	}

	public static void setStoreCountryId(Context paramContext, String paramString) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putString("store_country_id", paramString);
		localEditor.apply();
	}

	public static void setTestUser(Context paramContext, int paramInt) {
		PreferenceUtils.putInt(paramContext, "isTestUser", paramInt);
	}

	public static void setUserCountryChanged(Context paramContext, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putBoolean("is_user_country_changed", paramBoolean);
		localEditor.apply();
	}

	public static void setUserCountryCode(Context paramContext, String paramString) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putString("user_country_code", paramString);
		localEditor.apply();
	}

	// Optionally stores the same id as the store country id as well.
	public static void setUserCountryId(Context paramContext, String paramString, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putString("user_country_id", paramString);
		localEditor.apply();
		if (paramBoolean) {
			setStoreCountryId(paramContext, paramString);
		}
	}

	public static void setUserId(Context paramContext, String paramString) {
		try {
			SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
			localEditor.putString("mfa_user_id", CryptoUtil.getInstance().encrypt(paramString));
			localEditor.apply();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void setUsername(Context paramContext, String paramString) {
		try {
			SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
			localEditor.putString("mfa_mfausername", CryptoUtil.getInstance().encrypt(paramString));
			localEditor.apply();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void setUpdateDeviceToken(Context paramContext, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		localEditor.putBoolean("update_device_token", paramBoolean);
		localEditor.apply();
	}

	public static void resetBaseUrl(String paramString) {
		MFAWebService.setBaseUrl(paramString);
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

	public abstract interface IntPairListener {
		public abstract void onIntPair(int paramInt1, int paramInt2);
	}

	public abstract interface ViewIndexListener {
		public abstract void onViewIndex(View paramView, int paramInt);
	}
}
