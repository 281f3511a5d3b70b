/*
 * Runs the launch screen as a chain of asynchronous requests. Their answers arrive in the
 * activity's two onResult methods and are told apart by request code. The token answer is kept in
 * wsToken, and the update, language-redirect and store-list checks read it later, so those steps
 * can only run after a successful code-2 answer. Server tokens saved in preferences decide whether
 * to open the language screen or to wipe the local tables and force a full sync. The successful
 * path reaches launchNextActivity, which finishes the splash, while a failed token or sync request
 * closes it.
 */
package com.ixdetec.dhl.mfaandroid;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.DebugLog;
import com.ixdetec.dhl.apputil.PreferenceUtils;
import com.ixdetec.dhl.database.CategoryDao;
import com.ixdetec.dhl.database.FeatureDescriptionDao;
import com.ixdetec.dhl.database.HomeModuleDao;
import com.ixdetec.dhl.database.NotificationDao;
import com.ixdetec.dhl.database.SettingsDao;
import com.ixdetec.dhl.database.SiteDao;
import com.ixdetec.dhl.model.Label;
import com.ixdetec.dhl.webservice.response.AppLanguageLabelsResponse;
import com.ixdetec.dhl.webservice.response.model.CartLimit;
import com.ixdetec.dhl.webservice.response.model.GetSettingResponse;
import com.ixdetec.dhl.webservice.response.model.Settings;
import com.ixdetec.dhl.webservice.response.model.WSToken;
import com.ixdetec.dhl.webservice.response.syncdata.GetSyncDataResponse;
import com.ixdetec.dhl.webservice.response.syncdata.SyncRecords;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;
import app.util.locale.LocaleManager;

/**
 * Startup sequence: token request (code 2), then optional update dialog, then optional language
 * screen (code 4), then data sync (code 1), then the cart settings (code 6), then user info,
 * and finally the tutorial or home screen.
 */
public class SplashScreen extends BaseActivity implements
		ResponseListener, View.OnClickListener {

	/**
	 * These are views on the loading layout. onActivityResult sets their texts again when the
	 * language screen returns.
	 */
	TextView versionView,poweredByView,loadingView;
	/**
	 * onClick reads these dialogs, so each one is built and shown before its buttons can be
	 * pressed.
	 */
	private Dialog updateDialog, customUrlDialog;
	/**
	 * Set by the code-2 answer and read by every later check; it stays null until that answer
	 * arrives.
	 */
	private WSToken wsToken;

	/**
	 * Opens either the tutorial or the home screen and then finishes the splash, so Back does not
	 * return here. Every launch first logs its intent data, or "Empty Intent", as an analytics
	 * event.
	 */
	private void launchNextActivity() {
		if (isFinishing()) {
			return;
		}
		Intent i = getIntent();
		if (i != null && i.getData() != null) {
			trackEvent(i.getData().toString());
		} else {
			trackEvent("Empty Intent");
		}

		// A VIEW intent is a link into the app. Its site id comes from a tablet or phone query
		// parameter and is always passed on under the key siteDetailIDMobile. For example, a
		// tablet link with siteDetailIDTab=42 reaches the next screen as siteDetailIDMobile=42.
		if (null != i && Intent.ACTION_VIEW.equals(i.getAction())) {
			final Uri uri = i.getData();
			String siteDetailId = null;
			if(null != uri) {
				final String uriString = uri.toString();
				DebugLog.logVerbose("tag", "URI : " + uriString);
				if (AppUtils.isTablet(this)) {
					siteDetailId = uri.getQueryParameter("siteDetailIDTab");
				} else {
					siteDetailId = uri.getQueryParameter("siteDetailIDMobile");
				}
				trackCampaignLink(uriString);
			}
			if (AppPrefs.isShowTutorial(this)) {
				i = new Intent(this, HelpScreenActivity.class);
			} else {
				i = new Intent(this, HomeActivity.class);
			}
			// A missing or empty parameter adds no extra, and the next screen opens as usual.
			if(!TextUtils.isEmpty(siteDetailId)){
				i.putExtra("siteDetailIDMobile",siteDetailId);
			}
		}else{

			// A launch that is not a link may carry a body extra, for example from a notification.
			// The body is saved before the intent is replaced, because the new intent would drop
			// it.
			if(null != i && i.hasExtra("body")){
				AppUtils.saveNotification(this, i.getStringExtra("body"));
			}

			if (AppPrefs.isShowTutorial(this)) {
				i = new Intent(this, HelpScreenActivity.class);
			} else {
				i = new Intent(this, HomeActivity.class);
			}
		}
		startActivity(i);
		finish();
	}

	private void fetchUserInfoThenLaunch() {
		// Runs only after a successful sync. The next screen opens once the signed-in user's
		// information is fetched, at once when no one is signed in, or when the request fails.
		MFAWebService.fetchUserInformation(SplashScreen.this, new ResponseListener() {
			@Override
			public void onResult(Object result, int requestCode) {
				// The request can answer after the activity has closed, so it is checked here as
				// well as inside launchNextActivity.
				if (!SplashScreen.this.isFinishing()) {
					launchNextActivity();
				}
			}

			@Override
			public void onResult(String errorMessage, int requestCode) {
				launchNextActivity();
			}
		});
	}

	private void fetchSettings() {
		// The cart settings (order summary, cart limit, delivery text) are read after the sync.
		// The launch goes on whatever the answer.
		Map<String, String> params = new HashMap<>();
		params.put("module", "getSetting");
		// Code 6 is handled by this inline listener and not by the activity's own onResult, so its
		// answer never goes through the switch below.
		new WebServiceRequest(this, params, false, 6, GetSettingResponse.class, new ResponseListener() {
			@Override
			public void onResult(Object result, int requestCode) {
				CartLimit cartLimit = result instanceof GetSettingResponse
						? ((GetSettingResponse) result).getCartLimit() : null;
				if (cartLimit != null) {
					AppPrefs.setDisplayOrderSummary(SplashScreen.this, cartLimit.isDisplayOrderSummaryEnabled());
					// A limit of zero or less, or an empty delivery text, leaves the current
					// AppPrefs values as they are.
					if (cartLimit.getMaxItemCanPurchase() > 0) {
						AppPrefs.maxItemCanPurchase = cartLimit.getMaxItemCanPurchase();
					}
					if (!TextUtils.isEmpty(cartLimit.getDeliveryTimeFrame())) {
						AppPrefs.deliveryTimeFrame = cartLimit.getDeliveryTimeFrame();
					}
				}
				fetchUserInfoThenLaunch();
			}

			@Override
			public void onResult(String errorMessage, int requestCode) {
				fetchUserInfoThenLaunch();
			}
		}).execute();
	}

	/**
	 * Decides whether the local tables must be wiped. A saved token that equals the new one
	 * ignoring case, or a missing new token, means no wipe. Otherwise the new token is saved at
	 * once and true is returned. For example, saved "a1" against new "A1" gives false, while saved
	 * "a1" against new "b2" stores "b2" and gives true. With nothing saved yet, the method returns
	 * true.
	 */
	private boolean storeListNeedsSync() {
		String oldToken = PreferenceUtils.getString(this,
				"store_list_sync_token", "");
		if (!TextUtils.isEmpty(oldToken)) {
			if (null == wsToken
					|| TextUtils.isEmpty(wsToken.getStoreListSyncToken())
					|| oldToken.equalsIgnoreCase(wsToken.getStoreListSyncToken())) {
				return false;
			}
		}
		// Do sync
		PreferenceUtils.putString(this, "store_list_sync_token",
				wsToken.getStoreListSyncToken());
		return true;
	}

	/**
	 * Returns true only when the server sends a non-empty redirect token that differs from the
	 * saved one, its flag is set, and the device country matches its list. The token is saved only
	 * when the method returns true, so a token that arrives with the flag off is checked again on
	 * later launches.
	 */
	private boolean redirectLangScreenNeeded() {
		if (wsToken != null
				&& !TextUtils.isEmpty(wsToken.getRedirectLangScreenToken())) {
			String token = PreferenceUtils.getString(this,
					"redirect_lang_screen_token", "");
			if (!wsToken.getRedirectLangScreenToken().equalsIgnoreCase(token)) {
				if (wsToken.isRedirectLangScreenFlag()
						&& isCountryMatch(wsToken
								.getRedirectLangScreenCountry())) {
					PreferenceUtils.putString(this,
							"redirect_lang_screen_token",
							wsToken.getRedirectLangScreenToken());
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Starts the chain. onCreate calls it, and so does onClick after a custom base URL is entered.
	 * The dynamic-link lookup only feeds analytics, and the token request does not wait for it.
	 */
	private void fetchDynamicLinks() {
		if (isFinishing()) {
			return;
		}
		// Listeners registered with an activity are removed when that activity stops, so late
		// callbacks do not reach a closed screen.
		FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
				.addOnSuccessListener(this,
						new OnSuccessListener<PendingDynamicLinkData>() {
							@Override
							public void onSuccess(PendingDynamicLinkData data) {
								if (data != null) {
									Uri deepLink = data.getLink();
									if (deepLink != null) {
										trackEvent("Deep link : "+deepLink.toString());
										trackCampaignLink(deepLink.toString());
									} else {
										trackEvent("Deep link Empty");
									}
								}
							}
						})
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						e.printStackTrace();
					}
				});

		// The token request is sent only when a network is connected; without one, a no-network
		// dialog is shown instead.
		if (AppUtils.isNetworkConnected(this)) {
			MFAWebService.generateTokenWithRequestCode(this,
					2, this);
		} else {
			AppUtils.showFinishActivityDialog("",
					getString(R.string.msg_no_network), this, true);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 4 is the language screen opened by proceedToNextScreen. On success the texts are
		// set again and a full sync is forced with an empty updatedd. Any other result closes the
		// splash.
		if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				poweredByView.setText(R.string.text_powered_by);
				versionView.setText(getString(R.string.version) + " 2.5.4");
				loadingView.setText(R.string.loading);
				requestSyncData(true);
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update:
			updateDialog.dismiss();
			// Opens this package's store page. The splash finishes afterwards, so returning from
			// the store does not resume the launch.
			Uri uri = Uri
					.parse("market://details?id=com.ixdetec.dhl");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			// resolveActivity returns null when no installed app handles market links, and the
			// user is then told to install the store app.
			if (i.resolveActivity(getPackageManager()) != null) {
				startActivity(i);
				finish();
			} else {
				AppUtils.showFinishActivityDialog(
						getString(R.string.app_name),
						getString(R.string.msg_install_playstore_app), this,
						true);
			}
			break;
		case R.id.btn_skip:
			// Skip is hidden when an update is forced, so this branch only runs for optional
			// updates.
			updateDialog.dismiss();
			proceedToNextScreen();
			break;
		case R.id.btn_ok:
			// An empty or blank entry keeps the dialog open with an alert. A URL replaces the base
			// URL and restarts the chain from fetchDynamicLinks.
			String url = ((EditText) (customUrlDialog.findViewById(R.id.edt_url)))
					.getText().toString().trim();
			if(!TextUtils.isEmpty(url)){
				customUrlDialog.dismiss();
				AppPrefs.resetBaseUrl(url);
				fetchDynamicLinks();
			}else{
				AppUtils.showSimpleAlertDialog(this, "", "Please Enter URL");
			}
			break;
		default:
			break;
		}

	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		versionView = findViewById(R.id.txt_versionName);
		versionView.setText(getString(R.string.version) + " 2.5.4");
		poweredByView= findViewById(R.id.txt_powared);
		loadingView= findViewById(R.id.txt_loading);
		// Old notifications are deleted on a pool thread when a cleanup is due, so the launch does
		// not wait for it.
		if (AppPrefs.isNotificationDue(this)) {
			new DeleteNotificationsTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		}

		// Environment chooser (live / staging / custom URL); not attached to any dialog
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					dialog.dismiss();
					DebugLog.logDebug("Live", "Live");
					AppPrefs.resetBaseUrl(MFAApplication.getBaseUrl());
					fetchDynamicLinks();
					break;

				case 1:
					dialog.dismiss();
					DebugLog.logDebug("Staging", "Staging");
					AppPrefs.resetBaseUrl(MFAApplication.getStagingBaseUrl());
					fetchDynamicLinks();
					break;
				case 2:
					dialog.dismiss();
					DebugLog.logDebug("Custom", "Custom");
					customUrlDialog = new Dialog(SplashScreen.this);
					customUrlDialog.setTitle(getResources().getString(
							R.string.app_name));
					customUrlDialog
							.setContentView(R.layout.dialog_custom_launch);
					customUrlDialog.findViewById(R.id.btn_ok)
							.setOnClickListener(SplashScreen.this);
					customUrlDialog.setCanceledOnTouchOutside(false);
					customUrlDialog.setCancelable(false);
					customUrlDialog.show();
					break;
				}
			}
		};
		fetchDynamicLinks();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void proceedToNextScreen() {

		// The language screen opens when is_show_language_setting is unset or true, or when a
		// server redirect applies. Because of the ||, redirectLangScreenNeeded, which saves its
		// token, runs only when that preference is false.
		if (PreferenceUtils.getBoolean(this,
				"is_show_language_setting", true)
				|| redirectLangScreenNeeded()) {
			Intent intent = new Intent(this, SettingScreenAvtivity.class);
			intent.putExtra("is_from_splash", true);
			// The current redirect token is saved on this path too, so the same redirect does not
			// send the user back here on a later launch.
			PreferenceUtils.putString(this,
					"redirect_lang_screen_token",
					wsToken.getRedirectLangScreenToken());
			startActivityForResult(intent,
					4);
		} else {
			// A changed store-list token wipes five local tables and then forces a full sync.
			// Otherwise the sync sends the last saved server update time.
			if (storeListNeedsSync()) {
				new ClearDatabaseTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				requestSyncData(false);
			}
		}
	}

	/**
	 * The dialog cannot be cancelled. When getForceFullyUpdate is 1, Skip is also hidden, and
	 * Update is the only way on.
	 */
	private void showUpdateDialog(WSToken token) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_app_update, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		updateDialog = new Dialog(this, R.style.dialog_tran);
		updateDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		updateDialog.setContentView(view);
		TextView message = (TextView) view
				.findViewById(R.id.txt_update_message);
		message.setText(token.getAppUpdateMessage());
		view.findViewById(R.id.btn_update).setOnClickListener(this);
		View skip = view.findViewById(R.id.btn_skip);
		skip.setOnClickListener(this);
		if (token.getForceFullyUpdate() == 1) {
			skip.setVisibility(View.GONE);
		}
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setCancelable(false);
		updateDialog.show();
	}

	/**
	 * With forceSync the updatedd parameter is empty instead of the stored server update time. The
	 * request also reports the device type, IPad for tablets and mobile otherwise, and the logo
	 * size group. The answer comes back to onResult under code 1.
	 */
	private void requestSyncData(boolean forceSync) {
		SettingsDao settingsDao = new SettingsDao(this);
		String time = settingsDao.getSettings().getServerupdatedt();
		Map<String, String> params = new HashMap<>();
		params.put("module", "getSyncdata");
		params.put("type", AppUtils.isTablet(this) ? "IPad" : "mobile");
		params.put("logosize", AppUtils.getScreenSizeGroup(this));
		params.put("updatedd", forceSync ? "" : time);
		params.put("country", "");

		WebServiceRequest request = new WebServiceRequest(this, params, false,
				1, GetSyncDataResponse.class, this);
		request.execute();
	}

	@Override
	public void onResult(Object result, int requestCode) {
		switch (requestCode) {
		case 1:
			if (result instanceof GetSyncDataResponse) {
				GetSyncDataResponse response = (GetSyncDataResponse) result;
				if (response.isSuccess()) {

					SyncRecords records = response.getSyncRecords();
					// Each record group is written only when present, so a group missing from the
					// answer leaves its stored rows untouched.
					if (records.getCategoryRecords() != null) {
						new CategoryDao(this).sync(records.getCategoryRecords());
					}

					if (records.getSites() != null) {
						new SiteDao(this).saveSites(records.getSites());
					}

					if (records.getHomeModules() != null) {
						new HomeModuleDao(this).sync(records.getHomeModules());
					}

					if(records.getAppMarketingList()!=null){
						MFAApplication.marketingList = records.getAppMarketingList();
					}

					// The chain goes on to fetchSettings only inside this branch. The settings
					// table is emptied first so the new settings replace the old.
					if (records.getMasterSettings() != null
							&& records.getMasterSettings().getSettings() != null) {
						Settings settings = records.getMasterSettings()
								.getSettings();
						SettingsDao dao = new SettingsDao(this);
						dao.deleteAll();
						dao.save(settings);
						PreferenceUtils.putString(this,
								"mfw_direct_detail_id",
								settings.getMfwSiteDetailId());
						PreferenceUtils.putString(this,
								"ebay_site_detail_id",
								settings.geteBaySiteDetailId());
						PreferenceUtils.putString(this,
								"juicy_site_detail_id",
								settings.getJuicySiteDetailId());
						PreferenceUtils.putString(this,
								"sephora_site_detail_id",
								settings.getSephoraSiteDetailId());
						PreferenceUtils.putInt(this,
								"hide_mfw_direct",
								settings.getShowHideMfwDirect());


						//Store URL
						PreferenceUtils.putString(this,
								"track_order_session_url",
								settings.getTrackOrderSessionUrl());
						PreferenceUtils.putString(this,
								"track_order_url",
								settings.getTrackOrderUrl());
						//Store token update interval
						PreferenceUtils.putInt(this,
								"device_token_update_time",
								settings.getDeviceTokenUpdateInterval());
						// The first label token seen is only stored. After that, a token that
						// differs ignoring case is stored and the labels are fetched again. For
						// example, stored "x" against new "y" triggers a fetch, while "x" against
						// "X" does not.
						String token = PreferenceUtils.getString(this,
								"sync_language_label_token", "");
						if (!TextUtils.isEmpty(token)) {
							if (!settings.getSyncLanguageLabelToken()
									.equalsIgnoreCase(token)) {
								PreferenceUtils.putString(this,
										"sync_language_label_token",
										settings.getSyncLanguageLabelToken());
								MFAWebService.fetchLanguageLabels(this);
							}
						} else {
							PreferenceUtils.putString(this,
									"sync_language_label_token",
									settings.getSyncLanguageLabelToken());
						}

						fetchSettings();
					}
				} else {
					// The server reported the sync as failed, and its message is shown in a
					// dialog.
					AppUtils.showFinishActivityDialog(
							getString(R.string.app_name), response.getMessage(),
							this, true);
				}

			}
			break;
		case 2:
			if (result instanceof WSToken) {
				wsToken = (WSToken) result;
				// A success value of 1 goes on normally. A value of -600 also goes on, but it
				// first resets the app's data. The ws token is saved in both cases before the next
				// step. Any other value shows the server message and closes the splash.
				if (wsToken.getSuccess() == 1 || wsToken.getSuccess() == -600) {
					MFAWebService.saveWsToken(this, wsToken.getWsToken());
					if (wsToken.getSuccess() == -600) {
						AppUtils.resetAppData(this);
					}
					if (isUpdateRequired(wsToken)) {
						showUpdateDialog(wsToken);
					} else {
						proceedToNextScreen();
					}
				} else {
					Toast.makeText(this, wsToken.getMessage(),
							Toast.LENGTH_LONG).show();
					finish();
				}
			}
			break;
		case 3:
			// Marks the first run as done before the next screen opens.
			PreferenceUtils.putBoolean(getApplicationContext(),
					"isFirstTime", false);
			launchNextActivity();
			break;
		case 5:
			// Builds a key-to-value map from the labels and installs it for the device's default
			// language. The code is stored upper-cased and given to the locale lower-cased, so a
			// German device stores DE and sets locale de. The HTTP client is then rebuilt, and the
			// chain goes on to proceedToNextScreen.
			if (result instanceof AppLanguageLabelsResponse) {
				List<Label> labels = ((AppLanguageLabelsResponse) result)
						.getLabelList();
				Map<String, String> mapLabels = new HashMap<String, String>();
				for (Label label : labels) {
					// When a key appears twice, the later label's value wins.
					mapLabels.put(label.getKey(), label.getValue());
				}
				PreferenceUtils
						.putString(
								this,
								"selected_application_language",
								Locale.getDefault().getLanguage().toUpperCase());
				LocaleManager.setLocale(new Locale(Locale.getDefault()
						.getLanguage().toLowerCase()), mapLabels);
				MFAApplication.initHttpClient();
				proceedToNextScreen();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onResult(String errorMessage, int requestCode) {
		// The token or the sync failed: the launch cannot go on, so it says so and closes.
		Toast.makeText(this, R.string.oops_try_again, Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Sends a Debug-category event whose action is the label, tagged with the client type and
	 * platform dimension.
	 */
	private void trackEvent(String label) {
		Tracker gaTracker = MFAApplication.getTracker(this);
		gaTracker.setScreenName("SPLASH SCREEN");
		gaTracker.send(new HitBuilders.EventBuilder().setCategory("Debug")
				.setAction(label).
						setCustomDimension(MFAApplication.clientType, MFAApplication.platform).build());
	}

	/**
	 * An empty or missing list matches any device. Otherwise a match is an entry equal, ignoring
	 * case, to the stored country code, the user's country code or the user-selected code. For
	 * example, the list [in, us] matches when the selected code is US.
	 */
	private boolean isCountryMatch(List<String> countries) {
		if (countries == null || countries.isEmpty()) {
			return true;
		}
		for (String country : countries) {
			if (country.equalsIgnoreCase(AppPrefs.getCountryCode(this))
					|| country.equalsIgnoreCase(AppPrefs
							.getUserCountryCode(this))|| country.equalsIgnoreCase(
							PreferenceUtils.getString(this, "user_selected_country_code", ""))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A server app version of 54 or more opens the update dialog, and 53 or less goes straight on.
	 */
	private boolean isUpdateRequired(WSToken token) {
		return 53 < token.getAppVersion();
	}

	/**
	 * Empties the tables on a pool thread. Then, back on the main thread, it forces a full sync,
	 * so the sync starts only after every delete has finished.
	 */
	class ClearDatabaseTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			new CategoryDao(SplashScreen.this).deleteAll();
			new FeatureDescriptionDao(SplashScreen.this).deleteAll();
			new HomeModuleDao(SplashScreen.this).deleteAll();
			new SettingsDao(SplashScreen.this).deleteAll();
			new SiteDao(SplashScreen.this).deleteAll();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			requestSyncData(true);
		}
	}

	/**
	 * Deletes old notifications off the main thread, then records the time of this cleanup under
	 * notification_delete_time and logs how many rows were removed.
	 */
	class DeleteNotificationsTask extends
			AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			return new NotificationDao(SplashScreen.this).deleteOld();
		}

		@Override
		protected void onPostExecute(Integer deleted) {
			super.onPostExecute(deleted);
			PreferenceUtils.putLong(SplashScreen.this,
					"notification_delete_time", new Date()
							.getTime());

			DebugLog.logDebug("Tag", "Deleted row " + deleted);

		}
	}

	/**
	 * Sends a screen view carrying campaign parameters parsed from the link. Links missing either
	 * utm_source or utm_medium send nothing.
	 */
	private void trackCampaignLink(String deepLink){
		if(deepLink.contains("utm_source") && deepLink.contains("utm_medium")){
			Tracker gaTracker = MFAApplication.getTracker(getApplicationContext());
			gaTracker.setScreenName("SPLASH SCREEN");
			gaTracker.send(new HitBuilders.ScreenViewBuilder()
					.setCampaignParamsFromUrl(deepLink)
					.setCustomDimension(MFAApplication.clientType, MFAApplication.platform).build());
		}
	}
}
