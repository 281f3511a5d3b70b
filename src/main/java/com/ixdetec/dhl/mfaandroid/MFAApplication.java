/*
 * Sets up process-wide state when the app starts, kept in static fields that the rest of the app
 * reads. onCreate stores the application context and builds the Retrofit client, whose OkHttp
 * interceptor adds app and device headers to every request. It then applies the saved language,
 * starts attribution, prepares the analytics tracker and reads its client id in the background.
 * Finally it creates the notification channel and clears cached city data. getTracker and the
 * request interceptor depend on fields that onCreate sets, so they must not run before it. URLs
 * and keys come from native getters in native-lib.
 */
package com.ixdetec.dhl.mfaandroid;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import app.util.locale.LocaleManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.criteo.events.EventService;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.DebugLog;
import com.ixdetec.dhl.apputil.PreferenceUtils;
import com.ixdetec.dhl.webservice.response.model.AppMarketing;

import io.github.inflationx.viewpump.ViewPump;

import dev.b3nedikt.reword.RewordInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MFAApplication extends Application {
    public static Retrofit apiClient;
    public static Context appContext;
    public static String platform = "app-android";
    public static int clientType = 1;
    public static String clientId;
    public static boolean appsFlyerEnabled = true;
    private static String userAgent;
    private static GoogleAnalytics analytics;
    private static EventService eventService;
    private static Tracker tracker;
    public static List<AppMarketing> marketingList;

    static {
        // Runs when the class loads, before any native getter can be called; if the library is
        // missing, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    private void createNotificationChannel() {
        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // The same label serves as both the channel id and the name users see.
        NotificationChannel channel = new NotificationChannel(AppPrefs.defaultLabel,
                AppPrefs.defaultLabel,
                NotificationManager.IMPORTANCE_DEFAULT
        );
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }

    }

    /**
     * Built once and cached in a static field, so the context is used only on the first call; the
     * format is "<app name>/<fixed version>/Android OS :<release>".
     */
    public static String getUserAgent(Context context) {
        if (TextUtils.isEmpty(userAgent))
            userAgent = context.getString(R.string.app_name) + "/2.5.4(53)/Android OS :" + Build.VERSION.RELEASE;
        return userAgent;
    }

    /**
     * Sets the current UserId on the global tracker
     */
    public static void setUserId(Context context) {
        // Expects the tracker to exist already, as it does when getTracker calls this right after
        // creating it.
        String id = AppPrefs.getUserId(context);
        if (!TextUtils.isEmpty(id)) {
            // "&uid" is the analytics user-id parameter, so later hits are tied to this user.
            tracker.set("&uid", id);
        }
    }

    private void initAppsFlyer() {
        // Conversion and open-attribution data are ignored; only the two failure callbacks log
        // anything.
        final AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }


            @Override
            public void onConversionDataFail(String error) {

                DebugLog.logDebug("AppsFlyer_6.0.0", "error onAttributionFailure : " + error);
            }


            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }


            @Override
            public void onAttributionFailure(String errorMessage) {
                DebugLog.logDebug("AppsFlyer_6.0.0", "error onAttributionFailure : " + errorMessage);

            }
        };

        // The dev key comes from native code; init must come before start.
        AppsFlyerLib.getInstance().init(getAppsFlyerDevKey(), conversionDataListener, getApplicationContext());
        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().start(this);
    }

    /**
     * Each call builds a new client and replaces apiClient, so callers holding the old instance
     * keep the old configuration.
     */
    public static void initHttpClient() {
        // initializing okhttpclient
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // The interceptor runs on every request and reads preferences at that moment, so a
                // change of language affects the next request without rebuilding the client.
                Request.Builder builder = chain.request().newBuilder();

                builder.addHeader(AppPrefs.appVersionKey, "2.5.4");
                builder.addHeader(AppPrefs.deviceTypeKey, "android");


                builder.addHeader(AppPrefs.deviceKey, AppUtils.isTablet(appContext) ? "Tablet" : "Mobile");
                builder.addHeader("User-Agent", getUserAgent(appContext));
                // An empty saved language sends "EN"; otherwise the saved code is sent as stored.
                builder.addHeader("lang-code", TextUtils.isEmpty(PreferenceUtils.getString(appContext, "selected_application_language", "")) ? "EN" : PreferenceUtils.getString(appContext, "selected_application_language", ""));
                builder.addHeader(AppPrefs.deviceInfoKey, AppUtils.getDeviceJson());
                builder.addHeader(AppPrefs.appVersionCodeKey, String.valueOf(53));
                Request newRequest = builder.build();
                return chain.proceed(newRequest);
            }
        };

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both read and connect time out after 120 seconds.
        builder.readTimeout(120L, TimeUnit.SECONDS);
        builder.connectTimeout(120L, TimeUnit.SECONDS);
        builder.addInterceptor(interceptor);

        OkHttpClient okHttpclient = builder.build();

        Retrofit.Builder buider = new Retrofit.Builder();
        buider.baseUrl(MFAWebService.baseUrl);
        buider.client(okHttpclient);
        // Response bodies are parsed as XML through the Simple XML converter.
        buider.addConverterFactory(SimpleXmlConverterFactory.create());
        apiClient = buider.build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can load before any code uses
        // them.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the request interceptor, getEventService and the preference reads
        // below all use appContext.
        appContext = getApplicationContext();

        // Clearing the tracker makes getTracker create a new one from this analytics instance.
        tracker = null;
        analytics = GoogleAnalytics.getInstance(this);
        initHttpClient();
        LocaleManager.init(appContext);
        ViewPump.Builder builder = ViewPump.builder();
        // Views inflated through ViewPump pass through RewordInterceptor.
        builder.addInterceptor(RewordInterceptor.INSTANCE);
        ViewPump.init(builder.build());
        String language = PreferenceUtils.getString(this, "selected_application_language", "");
        // An empty preference keeps the system locale; a saved "EN" is applied as "en".
        if (!TextUtils.isEmpty(language)) {
            setAppLocale(language.toLowerCase());
        }

        if (appsFlyerEnabled) {
            initAppsFlyer();
        }

        // The client id is read off the main thread, so clientId stays null until onPostExecute
        // stores it.
        new ClientIdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getTracker(this));
        FacebookSdk.sdkInitialize(getApplicationContext());

        createNotificationChannel();

        // Every process start clears the saved city list and selected city country code, and drops
        // the marketing list held in memory.
        AppPrefs.setCitiesList(appContext, null);
        AppPrefs.setSelectedCityCountryCode(appContext, "");
        marketingList = null;
    }

    /**
     * The next getTracker call builds a fresh tracker and applies the user id again.
     */
    public static void resetTracker() {
        tracker = null;
    }

    /**
     * The native getters are implemented in native-lib, which the static block loads.
     */
    public native static String getStagingBaseUrl();

    public native static String getBaseUrl();

    public native static String getWSPathSegment();

    public native static String getEncryptionKey();

    public native static String getSOAPBaseUrl();

    public native static String getAppsFlyerDevKey();

    /**
     * Created once, but email and country are set again on every call; email is set only when a
     * user id is stored, and country only when a store country code is saved.
     */
    public static EventService getEventService() {
        if (eventService == null) {
            eventService = new EventService(appContext);
        }
        // if the user is logged in, then we have a logged in user id
        if (!TextUtils.isEmpty(AppPrefs.getUserId(appContext))) {
            eventService.setEmail(AppPrefs.getEmailAddress(appContext));
        }
        if (!TextUtils.isEmpty(PreferenceUtils.getString(appContext, "store_country_code", ""))) {
            eventService.setCountry(PreferenceUtils.getString(appContext, "store_country_code", ""));
        }
        eventService.setLanguage("en");
        return eventService;
    }

    /**
     * Returns the global Google Analytics tracker
     */
    public static Tracker getTracker(Context appContext) {
        // The parameter hides the static appContext field; a null context skips setting the user
        // id.
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
            // Turns on advertising-id collection for this tracker.
            tracker.enableAdvertisingIdCollection(true);
            if (appContext != null)
                setUserId(appContext);
        }

        return tracker;
    }

    /**
     * This method sets the locale of the application
     *
     * @param lang Locale language code
     */
    private void setAppLocale(String lang) {
        // Sets the JVM default locale and the application resources to the given code; the new
        // Configuration carries only the locale.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getApplicationContext().getResources().getDisplayMetrics());
    }


    private class ClientIdTask extends AsyncTask<Tracker, Void, String> {
        @Override
        protected String doInBackground(Tracker... params) {
            // Only the first tracker passed to executeOnExecutor is read.
            Tracker tracker = params[0];
            return tracker.get("&cid");
        }

        @Override
        protected void onPostExecute(String id) {
            super.onPostExecute(id);
            DebugLog.logVerbose("clientId", "Client Id : " + id);
            // onPostExecute runs on the main thread, so the static clientId is written there.
            clientId = id;
        }
    }

}
