/*
 * Common base for the fragments hosted by HomeActivity: it caches the host activity, builds
 * default request headers, wires shared views and offers helpers to subclasses. onCreate sets the
 * activity reference and the headers before any view exists. onViewCreated then hooks the home
 * button and picks up the optional progress bar and refresh button that showProgress and
 * hideProgress toggle. It also inflates views through a locale-aware ViewPump wrapper and clears
 * the host's back handler around view creation and teardown. The remaining helpers cover an
 * empty-cart dialog, WebView settings, joining cart ids and Analytics screen tracking.
 */
package app.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.cart.CartItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.DebugLog;
import com.ixdetec.dhl.apputil.PreferenceUtils;
import com.ixdetec.dhl.mfaandroid.HomeActivity;
import com.ixdetec.dhl.mfaandroid.MFAApplication;

import app.util.locale.LocaleManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment implements Refreshable {
    /**
     * Set in onCreate only when the host is a HomeActivity; otherwise it stays null, as does
     * activityRef.
     */
    public HomeActivity activity;
    public WeakReference<HomeActivity> activityRef;
    /**
     * progressBar and refreshButton are looked up in onViewCreated and stay null when the layout
     * lacks them, which is why showProgress and hideProgress check each one for null.
     */
    protected ProgressBar progressBar;
    protected ImageButton refreshButton;
    /**
     * Default headers, rebuilt on each onCreate from the app settings and the stored language.
     */
    protected Map<String, String> headers;

    /**
     * Expects view to contain R.id.drawerbutton; if it is missing, findViewById returns null and
     * setOnClickListener throws.
     */
    public void setupDrawerButton(final View view) {
        view.findViewById(R.id.drawerbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception while opening the drawer, such as from a null activity, is
                    // swallowed, so a tap here never crashes the app.
                    activity.drawerLayout.openDrawer(Gravity.LEFT);
                } catch (Exception e) {
                }
            }
        });
    }

    protected void showEmptyCartDialog(String message) {
        // Cookies are cleared as soon as the dialog is built, before the user responds to it.
        AppUtils.clearCookies(activity);
        final View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_cart_empty, null);
        TextView txt_message = mView.findViewById(R.id.txt_message);
        txt_message.setText(message);
        final Button continueButton = mView.findViewById(R.id.btn_continue);
        // Any message other than the cart-empty string turns the button into a Stores button, and
        // the button's text then decides the click action below.
        if (!message.equalsIgnoreCase(getString(R.string.cart_empty))) {
            continueButton.setText(R.string.stores);
        }
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final Dialog dialog = new Dialog(activity, R.style.dialog_tran);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(mView);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stores pops back to the CategoryFilterFragment entry, and flag 0 keeps that
                // entry on top. Otherwise the code returns to StoreListFragment; if that name
                // isn't on the back stack, popBackStackImmediate returns false and the category
                // screen is used instead.
                if (continueButton.getText().equals(getString(R.string.stores))) {
                    activity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);
                } else {
                    if (!activity.getSupportFragmentManager().popBackStackImmediate(StoreListFragment.class.getName(), 0)) {
                        activity.getSupportFragmentManager().popBackStackImmediate(CategoryFilterFragment.class.getName(), 0);
                    }
                }
            }
        });

        // Neither touching outside nor pressing back closes the dialog, so the button is the only
        // way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void refresh() {
    }

    /**
     * Empty hook that subclasses can override to act when a refresh finishes.
     */
    protected void onRefreshComplete() {
    }

    /**
     * Loading has ended, so the spinner is hidden and the refresh button comes back; showProgress
     * does the reverse.
     */
    protected void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);

        }
        if (refreshButton != null) {
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    protected void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (refreshButton != null) {
            refreshButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
            activityRef = new WeakReference<HomeActivity>(activity);
        }

        //Default headers
        headers = new HashMap<String, String>();

        // Sent with requests: the app version, the platform, the device class from
        // AppUtils.isTablet, the language and the requester name.
        headers.put(AppPrefs.appVersionKey, "2.5.4");
        headers.put(AppPrefs.deviceTypeKey, "android");
        headers.put(AppPrefs.deviceKey, AppUtils.isTablet(getActivity()) ? "Tablet" : "Mobile");
        // lang-code uses the stored selected_application_language preference, or EN when that
        // preference is empty.
        headers.put("lang-code", TextUtils.isEmpty(PreferenceUtils.getString(getActivity(), "selected_application_language", "")) ? "EN" : PreferenceUtils.getString(getActivity(), "selected_application_language", ""));
        headers.put("X-Requested-With", "com.ixdetec.dhl");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity() instanceof HomeActivity) {
            // Clears any back handler before the view is built, so a subclass that sets one must
            // do so after calling this.
            activity.setBackHandler(null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (getActivity() instanceof HomeActivity) {
            // Cleared again on teardown, so the host keeps no handler tied to this fragment's
            // views.
            activity.setBackHandler(null);
        }
        super.onDestroyView();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        // Views are inflated from the activity context as localized by LocaleManager and wrapped
        // by ViewPump, so inflation picks up the chosen language's resources and ViewPump's
        // interceptors.
        return (LayoutInflater) ViewPumpContextWrapper.wrap(LocaleManager.localize(requireContext())).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof HomeActivity) {
            // Hides any open soft keyboard whenever a new fragment view appears.
            AppUtils.hideKeyboard(activity, view);

            try {
                View home = view.findViewById(R.id.btn_home);

                // The home button is optional; when it is present, a tap pops back to the
                // CategoryFilterFragment entry and leaves that entry on top.
                if (home != null)
                    home.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);
                        }
                    });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                progressBar = view.findViewById(R.id.webpage_progress);
                refreshButton = view.findViewById(R.id.imgbtn_refresh);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both title setters require view to contain R.id.txt_title.
     */
    public void setTitleText(String title, final View view) {
        TextView titleTxt = view.findViewById(R.id.txt_title);
        titleTxt.setText(title);
    }

    public void setTitleResource(int title, final View view) {
        TextView titleTxt = view.findViewById(R.id.txt_title);
        // The string is read through the application context's resources, not through the
        // localized context used for inflation.
        titleTxt.setText(getActivity().getApplicationContext().getResources().getString(title));
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Enables JavaScript, DOM storage, database and zoom on the given WebView.
     *
     * @param web Webview Object
     */
    protected void configureWebView(WebView web) {
        // Creates a webcache folder under external storage. mkdirs returns false without throwing
        // if the folder already exists or cannot be made, and the path is only logged.
        File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "webcache");
        cacheDir.mkdirs();

        DebugLog.logInfo("cache", cacheDir.getAbsolutePath());

        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        // A wide viewport with overview mode lays each page out at its own viewport width, then
        // zooms out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptEnabled(true);

        // LOAD_DEFAULT uses cached pages while they are valid and the network otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        DebugLog.logVerbose("user-Agent", "User Agent : " + webSettings.getUserAgentString());
    }

    /**
     * Joins cart ids with commas in list order; for example, ids A1, B2, C3 give A1,B2,C3, and an
     * empty list gives an empty string.
     */
    protected String joinItems(ArrayList<CartItem> mCartItems) {
        String sites = "";
        for (CartItem cartItem : mCartItems) {
            if (sites.equalsIgnoreCase(""))
                sites = cartItem.getCartId();
            else
                sites += "," + cartItem.getCartId();
        }
        return sites;
    }

    //track google analytics
    protected void trackScreen(String screenName) {
        // Sets the screen name on the shared tracker, then sends a screen view whose custom
        // dimension at index MFAApplication.clientType has the value MFAApplication.platform.
        Tracker mTracker = MFAApplication.getTracker(activity);
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(MFAApplication.clientType, MFAApplication.platform).build());
    }
}
