/*
 * Static helpers shared by the app's screens: resetting session state, validating an email,
 * checking the network and screen, building dialogs, summing cart quantities, formatting elapsed
 * time and saving notifications. getUserDeviceInfoJson gathers app, device, display, OS, RAM,
 * storage and optional SD card details through the private create helpers into one
 * UserDeviceInformation, then serializes it with Gson. Each dialog helper builds an AlertDialog or
 * a themed Dialog on the given context and shows it right away, except that
 * showFinishActivityDialog shows only while its activity is alive. The class holds no fields, and
 * persisted values are read and written through AppPrefs.
 */
package com.ixdetec.dhl.apputil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.database.NotificationDao;
import com.ixdetec.dhl.mfaandroid.MFAApplication;
import com.ixdetec.dhl.model.Notification;
import com.ixdetec.dhl.model.deviceInfo.AppInfo;
import com.ixdetec.dhl.model.deviceInfo.DeviceInfo;
import com.ixdetec.dhl.model.deviceInfo.DisplayInfo;
import com.ixdetec.dhl.model.deviceInfo.OSInfo;
import com.ixdetec.dhl.model.deviceInfo.RAMInfo;
import com.ixdetec.dhl.model.deviceInfo.SDCard;
import com.ixdetec.dhl.model.deviceInfo.StorageInfo;
import com.ixdetec.dhl.model.deviceInfo.UserDeviceInformation;
import app.cart.CartItem;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Cookies are cleared first, then the user id, balance, username, tracker, city list, selected
     * city code and test flag. Email, password and secret word are blanked only when auto-login is
     * off, so with auto-login on they stay stored after this call.
     */
    public static void resetAppData(final Context context) {
        AppUtils.clearCookies(context);

        AppPrefs.setUserId(context, "");
        AppPrefs.setBalance(context, "");
        AppPrefs.setUsername(context, "");
        MFAApplication.resetTracker();

        AppPrefs.setCitiesList(context, null);
        AppPrefs.setSelectedCityCountryCode(context, "");
        AppPrefs.setTestUser(context, 0);

        if (!AppPrefs.isAutoLogin(context)) {
            AppPrefs.setEmailAddress(context, "");
            AppPrefs.setPassword(context, "");
            AppPrefs.setSecretWord(context, "");
        }
    }

    /**
     * Any exception, including one from a missing service, is printed and swallowed, so callers
     * need no guard around this call.
     */
    public static void hideKeyboard(Activity activity, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isValidEmail(String email) {

        String regex = null;

        String emailStr = email.trim();

        if (emailStr == null) {
            return false;
        }

        if (emailStr.equals("")) {
            return false;
        }

        if (emailStr.length() <= 6) {
            return false;
        }

        // Local part is 1 to 256 letters, digits or + . _ % -; the first domain label starts
        // alphanumeric and is 1 to 65 characters; at least one dot-separated label of 1 to 26
        // characters must follow.
        regex = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+";

        Pattern inputType = Pattern.compile(regex);
        if (!inputType.matcher(emailStr).matches()) {
            return false;
        }
        return true;
    }

    /**
     * The answer comes from a boolean resource, so it depends on which resource qualifier the
     * device matches, not on any measurement made here.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }


    /**
     * Thresholds are checked from highest down, so the first one met wins. Example: a density of
     * 2.625 is below 3.0 but at least 2.0, giving "xhdpi"; anything under 1.0 falls through to
     * "ldpi".
     */
    private static String getDensityBucket(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double density = metrics.density;
        if (density >= 4.0) {
            return "xxxhdpi";
        } else if (density >= 3.0) {
            return "xxhdpi";
        } else if (density >= 2.0) {
            return "xhdpi";
        } else if (density >= 1.5) {
            return "hdpi";
        } else if (density >= 1.0) {
            return "mdpi";
        } else {
            return "ldpi";
        }

    }

    private static DeviceInfo createDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        return deviceInfo;
    }

    private static OSInfo createOsInfo() {
        OSInfo osInfo = new OSInfo();
        osInfo.setReleaseVersion(Build.VERSION.RELEASE);
        // The API level is stored as a string, e.g. 33 becomes "33".
        osInfo.setApiLevel(String.valueOf(Build.VERSION.SDK_INT));

        return osInfo;
    }

    /**
     * True only when an active network exists and reports itself both available and connected; a
     * missing service, no active network or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    isNetworkAvailable = networkInfo.isAvailable() && networkInfo.isConnected();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }

    /**
     * Returns null when the activity service is unavailable. Bytes are divided by 0x100000
     * (1,048,576) and truncated to whole megabytes, e.g. 3,221,225,472 bytes gives "3072 MB".
     */
    private static RAMInfo createRamInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        RAMInfo ramInfo = new RAMInfo();
        // MemoryInfo.totalMem exists only on API 16 and up, so on older levels total memory is
        // left unset and only free memory is filled.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            ramInfo.setTotalMemory(memoryInfo.totalMem / 0x100000L + " MB");
        }
        ramInfo.setFreeMemory(memoryInfo.availMem / 0x100000L + " MB");
        return ramInfo;
    }

    /**
     * Reports primary external storage in whole megabytes, using byte counts on API 18 and up and
     * block counts times block size on older levels.
     */
    private static StorageInfo createStorageInfo() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long totalSize;
        long availableSpace;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            totalSize = statFs.getTotalBytes() / 0x100000L;
            availableSpace = statFs.getFreeBytes() / 0x100000L;
        } else {
            // Casting to long before multiplying keeps a large block count times block size from
            // overflowing int arithmetic.
            totalSize = (long) statFs.getBlockCount() * statFs.getBlockSize() / 0x100000L;
            availableSpace = (long) statFs.getAvailableBlocks() * statFs.getBlockSize() / 0x100000L;
        }

        StorageInfo storageInfo = new StorageInfo();
        storageInfo.setTotalMemory(totalSize + " MB");
        storageInfo.setFreeMemory(availableSpace + " MB");
        return storageInfo;
    }

    /**
     * Picks a secondary storage root: the second app-specific external files directory when one
     * exists, replaced by the SECONDARY_STORAGE path whenever that is set and exists on disk.
     * Returns null when neither gives a directory; otherwise sizes are computed as in
     * createStorageInfo.
     */
    private static SDCard createSdCardInfo(Context context) {
        File sdCard = null;
        File[] storages = ContextCompat.getExternalFilesDirs(context, null);
        if (storages.length > 1 && storages[1] != null)
            sdCard = storages[1];

        String secondaryStorage = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondaryStorage) && new File(secondaryStorage).exists()) {
            sdCard = new File(secondaryStorage);
        }

        if (sdCard != null) {
            StatFs statFs = new StatFs(sdCard.getAbsolutePath());
            long totalSize;
            long availableSpace;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalSize = statFs.getTotalBytes() / 0x100000L;
                availableSpace = statFs.getFreeBytes() / 0x100000L;
            } else {
                totalSize = (long) statFs.getBlockCount() * statFs.getBlockSize() / 0x100000L;
                availableSpace = (long) statFs.getAvailableBlocks() * statFs.getBlockSize() / 0x100000L;
            }

            SDCard sdCardInfo = new SDCard();
            sdCardInfo.setTotalMemory(totalSize + " MB");
            sdCardInfo.setFreeMemory(availableSpace + " MB");
            return sdCardInfo;
        } else
            return null;

    }

    /**
     * Width and height are raw pixels from the current display metrics, so they swap when the
     * device is rotated.
     */
    private static DisplayInfo createDisplayInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        DisplayInfo displayInfo = new DisplayInfo();
        displayInfo.setDensity(getDensityBucket(context));
        displayInfo.setHeight("" + heightPixels);
        displayInfo.setWidth("" + widthPixels);
        return displayInfo;
    }

    /**
     * Version code and name are fixed strings here rather than read from the installed package.
     */
    private static AppInfo createAppInfo() {
        AppInfo appInfo = new AppInfo();
        appInfo.setVersionCode("53");
        appInfo.setVersionName("2.5.4");
        return appInfo;
    }

    /**
     * Builds the report in one pass; RAM info can be null when the activity service is
     * unavailable, and the SD card part is set only when a card directory is found.
     */
    public static String getUserDeviceInfoJson(Context context) {

        UserDeviceInformation deviceInformation = new UserDeviceInformation();
        deviceInformation.setAppInfo(createAppInfo());
        deviceInformation.setDeviceInfo(createDeviceInfo());
        deviceInformation.setDisplayInfo(createDisplayInfo(context));
        deviceInformation.setOsInfo(createOsInfo());
        deviceInformation.setRamInfo(createRamInfo(context));
        deviceInformation.setStorageInfo(createStorageInfo());
        // The stored country code wins; when it is empty the locale's country is used, e.g. a
        // locale of en_GB gives "GB".
        deviceInformation.setCountryCode(TextUtils.isEmpty(AppPrefs.getCountryCode(context)) ? context.getResources().getConfiguration().locale.getCountry() : AppPrefs.getCountryCode(context));
        // The rooted flag is always sent as an empty string.
        deviceInformation.setIsRootedDevice("");

        if (createSdCardInfo(context) != null) {
            deviceInformation.setSdCard(createSdCardInfo(context));
        }

        Gson gson = new Gson();
        return gson.toJson(deviceInformation);
    }

    /**
     * Non-cancelable, so back press and outside taps do nothing and the OK button is the only way
     * to close it. An empty or null title becomes the title_alert string.
     */
    public static void showAlertDialog(String title,
                                       String message,
                                       Activity context,
                                       DialogInterface.OnClickListener onClickListener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.title_alert) : title);

        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setCancelable(false);

        // A null listener is replaced by one that only dismisses, so the OK button always has a
        // handler.
        if (null == onClickListener) {

            onClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            };
        }

        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), onClickListener);

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Same as showAlertDialog except that cancel decides whether back press can close the dialog.
     */
    public static void showCancelableAlertDialog(String title,
                                                 String message,
                                                 Activity context,
                                                 boolean cancel,
                                                 DialogInterface.OnClickListener onClickListener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.title_alert) : title);

        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setCancelable(cancel);

        if (null == onClickListener) {

            onClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            };
        }

        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), onClickListener);

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * On API 16 and below, where isDestroyed does not exist, only the finishing check applies;
     * showing a dialog on a finishing or destroyed activity can throw BadTokenException.
     */
    public static void showFinishActivityDialog(String title, String message, final Activity context, final boolean finish) {
        if (!context.isFinishing() && ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) ||
                !context.isDestroyed())) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.title_alert) : title);

            alertDialogBuilder.setMessage(message);

            alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    // With finish true, OK also closes the activity right after dismissing the
                    // dialog.
                    if (finish) {
                        context.finish();
                    }
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        }
    }

    /**
     * The single button uses the continue_shopping label and always dismisses; finish adds closing
     * the activity. The builder's default leaves it cancelable, so back press dismisses it without
     * finishing.
     */
    public static void showContinueShoppingDialog(String title, String message, final Activity context, final boolean finish) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.title_alert) : title);

        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton(context.getString(R.string.continue_shopping), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (finish) {
                    dialogInterface.dismiss();
                    context.finish();
                } else {
                    dialogInterface.dismiss();
                }
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * With backPress true, OK also runs the activity's back handling, as if the user pressed back.
     */
    public static void showBackPressDialog(final Activity context, String title, String message, final boolean backPress) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.title_alert) : title);

        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (backPress) {
                    context.onBackPressed();
                }
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Takes a plain Context, but an AlertDialog needs a window token to show, so an Activity
     * context is what works in practice.
     */
    public static void showSimpleAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.title_alert) : title);

        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Adds up the quantity strings of every item after trimming; empty quantities and ones that
     * fail to parse add nothing. Example: "2", " 3 ", "" and "x" give 5. The list must not be
     * null.
     */
    public static int getCartQuantity(ArrayList<CartItem> cartItems) {
        int qty = 0;
        int tempQty;
        for (CartItem item : cartItems) {
            if (!TextUtils.isEmpty(item.getProductQty())) {
                try {
                    tempQty = Integer.parseInt(item.getProductQty().trim());
                    qty = qty + tempQty;
                } catch (Exception ignore) {
                }
            }
        }

        return qty;
    }

    /**
     * Groups the display width in pixels: 897 and up gives "4", 768 to 896 gives "3", 598 to 767
     * gives "2", anything smaller "1". Example: a screen 720 px wide gives "2". Width follows
     * orientation, so rotating can change the group.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static String getScreenSizeGroup(Activity activity) {
        int screenSizeGroup = 1;
        Point size = new Point();
        int screenWidth;
        WindowManager wm = activity.getWindowManager();
        // Display.getSize exists from API 13; older levels read the width directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            wm.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
        } else {
            screenWidth = wm.getDefaultDisplay().getWidth(); // deprecated
        }

        if (screenWidth >= 897) {
            screenSizeGroup = 4;
        } else if (screenWidth >= 768 &&
                screenWidth < 897) {
            screenSizeGroup = 3;
        } else if (screenWidth >= 598 &&
                screenWidth < 768) {
            screenSizeGroup = 2;
        } else {
            screenSizeGroup = 1;
        }
        return screenSizeGroup + "";
    }

    /**
     * Sums quantities the same way as getCartQuantity: trimmed, and empty or non-numeric values
     * are skipped.
     */
    public static int getTotalCartQuantity(ArrayList<CartItem> arrCartItems) {
        int qty = 0;
        int tempQty;
        for (CartItem item : arrCartItems) {
            if (!TextUtils.isEmpty(item.getProductQty())) {
                try {
                    tempQty = Integer.parseInt(item.getProductQty().trim());
                    qty = qty + tempQty;
                } catch (Exception ignore) {
                }
            }
        }

        return qty;
    }

    /**
     * Exceptions are printed and swallowed so resetAppData can go on to clear the stored values.
     */
    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context) {
        try {
            // On API 21 and up removal runs asynchronously with no callback; older levels need
            // CookieSyncManager created before CookieManager is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookies(null);
            } else {
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null or empty list gives an empty string; otherwise items are joined with bare commas,
     * e.g. [a, b] gives "a,b".
     */
    public static String joinWithComma(List<String> stringList) {

        if (null == stringList || stringList.isEmpty()) {
            return "";
        }

        return TextUtils.join(",", stringList);
    }

    /**
     * On API 24 and up, paragraph blocks are separated by a single line break; older levels use
     * the one-argument form.
     */
    public static Spanned toSpanned(String HTML) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(HTML, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);
        }

        return Html.fromHtml(HTML);
    }

    /**
     * Inflates dialog_cart_empty into a Dialog using the dialog_tran theme and renders the message
     * as HTML with an OK button. Outside taps are ignored, but back press still closes it.
     */
    public static void showEmptyCartDialog(final Activity context, String message) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_cart_empty, null);

        TextView txtMessage = view.findViewById(R.id.txt_message);
        txtMessage.setText(Html.fromHtml(message));

        final Button btnOk = view.findViewById(R.id.btn_continue);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        btnOk.setText(context.getString(R.string.ok));
        final Dialog dialog = new Dialog(context, R.style.dialog_tran);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(view);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        dialog.show();
    }

    /**
     * device_name carries Build.MANUFACTURER, not the model. Returns an empty string if building
     * the JSON throws.
     */
    public static String getDeviceJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_name", Build.MANUFACTURER);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("api_level", Build.VERSION.SDK_INT);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Turns an epoch time in milliseconds into a relative label. Both times go through a format
     * and parse at one-second precision, so millisecond parts drop out before subtracting. The
     * largest nonzero unit is used: days, else hours within the day, else minutes within the hour,
     * else seconds. Example: 90,061,000 ms ago gives "1 day ago " with a trailing space, and
     * 3,700,000 ms gives "1 hr ago". A time in the future or within the same second returns null.
     */
    public static String formatTimeAgo(long since) {

        SimpleDateFormat sdf1 = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy");

        DateFormat writeFormat = new SimpleDateFormat("MM/dd/yyyy HH:MM:SS");

        Date date = new Date(since);
        writeFormat.format(date);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        String dateWhole = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(date);

        String dateNow = simpleDateFormat.format(Calendar.getInstance().getTime());

        Date sinceDate = null, nowDate = null;
        try {
            sinceDate = simpleDateFormat.parse(dateWhole);
            nowDate = simpleDateFormat.parse(dateNow);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If either parse fails, the gap stays 0 and the method returns null.
        long mSecs = 0, mins = 0, hrs = 0, days = 0, secs = 0;
        if (nowDate != null && sinceDate != null) {
            mSecs = nowDate.getTime() - sinceDate.getTime();
        }

        // secs is the total count of seconds, not the seconds within the minute, but that branch
        // is reached only when the gap is under a minute, so the two agree.
        secs = (mSecs / 1000);
        mins = (mSecs / 60000) % 60;
        hrs = (mSecs / 3600000) % 24;
        days = (mSecs / 86400000);

        String out = null;

        if (days > 0)
            out = ((days == 1) ? days + " day ago " : days + " days ago ");
        else if (hrs > 0)
            out = ((hrs == 1) ? hrs + " hr ago" : hrs + " hrs ago");
        else if (mins > 0)
            out = ((mins == 1) ? mins + " min ago" : mins + " mins ago");
        else if (secs > 0)
            out = +secs + " secs ago";

        return out;
    }

    /**
     * The time is stored as the current epoch milliseconds written as a decimal string.
     */
    public static void saveNotification(Context context, String message) {

        NotificationDao notificationDao = new NotificationDao(context);
        Notification notification = new Notification();
        notification.setMessage(message);
        notification.setTime(String.valueOf(System.currentTimeMillis()));
        notificationDao.insert(notification);
    }

    /**
     * Like showEmptyCartDialog, but the caller sets the button text, and cancelable controls both
     * back press and outside taps. With backPress true, the button also runs the activity's back
     * handling after dismissing. Any exception while building or showing is printed and swallowed,
     * and no dialog appears.
     */
    public static void showCustomDialog(final Activity context, String message, String buttonName, boolean cancelable, boolean backPress) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.dialog_cart_empty, null);
            TextView txtMessage = view.findViewById(R.id.txt_message);
            txtMessage.setText(Html.fromHtml(message));
            final Button btnOk = view.findViewById(R.id.btn_continue);
            btnOk.setText(buttonName);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            final Dialog dialog = new Dialog(context, R.style.dialog_tran);
            dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
            dialog.setContentView(view);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backPress) {
                        dialog.dismiss();
                        context.onBackPressed();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
