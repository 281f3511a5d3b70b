/*
 * Builds the app's navigation drawer and sends its entries to screens hosted by HomeActivity.
 * onCreate attaches a listener to the activity's drawerLayout, so every slide re-runs
 * refreshDrawer. refreshDrawer switches between guest and signed-in entries using AppPrefs, and
 * marks the entry that matches the activity's currentFragment. Clicks arrive in onClick, which
 * compares that same currentFragment (and, for PaymentWebFragment, its defaultUrl) with each
 * entry's target; a match only closes the drawer, and anything else closes it and opens the
 * target. Every method other than onCreate uses homeActivity and its drawerLayout directly, so the
 * host must be a HomeActivity with both set.
 */
package app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.CryptoUtil;
import com.ixdetec.dhl.apputil.DebugLog;
import com.ixdetec.dhl.apputil.PreferenceUtils;
import com.ixdetec.dhl.database.SiteDao;
import com.ixdetec.dhl.mfaandroid.HelpScreenActivity;
import com.ixdetec.dhl.mfaandroid.HomeActivity;
import com.ixdetec.dhl.mfaandroid.MFAWebService;
import com.ixdetec.dhl.webservice.response.model.Site;

import java.util.HashMap;
import java.util.Map;

public class DrawerFragment extends Fragment implements View.OnClickListener,ResponseListener {
    private TextView loginView,trackOrderView,logoutView,faqView,howItWorksView,dealsView,myAccountView,settingView,notificationView,storesView,contactUsView;
    private CheckBox notificationCheckBox;
    private RelativeLayout notificationLayout;
    private LinearLayout myAccountsSeparator,loginSeparator,notificationSeparator,contactsSeparator;
    private TextView usernameView, balanceView;
    /**
     * Host activity, cast once in onCreate. Its drawerLayout, currentFragment and showFragment
     * drive all navigation here.
     */
    private HomeActivity homeActivity;
    /**
     * Id of the last clicked view, set in onClick just before the switch.
     */
    private int clickedId = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure here, including a host that is not a HomeActivity, is printed and swallowed,
        // leaving homeActivity null or the listener unattached.
        try {
            homeActivity = ((HomeActivity)getActivity());
            // The listener is attached only if the activity has already built its drawerLayout
            // when this fragment is created. Without it, refreshDrawer is never called and the
            // drawer keeps its inflated state.
            if (homeActivity != null && homeActivity.drawerLayout != null) {
                DebugLog.logError("drawerLayout","SetLisetner");
                homeActivity.drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerStateChanged(int newState) {
                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        // Refreshing on each slide callback means the entries and highlight are
                        // current before the drawer is fully open. Exceptions, such as a stored
                        // balance that is not a number, are discarded so dragging carries on.
                        try {
                            refreshDrawer();
                        } catch(Exception e) {
                        }
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // Hides the soft keyboard once the drawer is fully open, so it doesn't
                        // cover the entries.
                        AppUtils.hideKeyboard(getActivity(), drawerView);
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer_mfa, container, false);
        // A click on the root view, outside any entry, closes the drawer.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });
        usernameView = view.findViewById(R.id.txt_username);
        balanceView = view.findViewById(R.id.txt_account_balance);
        ImageButton closeButton = view.findViewById(R.id.imgbtn_drawer);
        logoutView = view.findViewById(R.id.txt_logout);
        loginView = view.findViewById(R.id.txt_login);
        contactUsView = view.findViewById(R.id.txt_contactus);
        howItWorksView = view.findViewById(R.id.txt_howitworks);
        dealsView = view.findViewById(R.id.txt_deals);
        storesView = view.findViewById(R.id.txt_stores);
        myAccountView = view.findViewById(R.id.txt_myaccount);
        trackOrderView = view.findViewById(R.id.txt_track_order);
        notificationCheckBox = view.findViewById(R.id.chk_notification);
        // Shows the plain stored username until the first slide lets refreshDrawer replace it with
        // the welcome text.
        usernameView.setText(AppPrefs.getUsername(getActivity()));
        faqView = view.findViewById(R.id.txt_faq);
        contactsSeparator = view.findViewById(R.id.layout_separator_contacts);
        myAccountsSeparator = view.findViewById(R.id.layout_separator_myaccounts);
        loginSeparator = view.findViewById(R.id.layout_separator_login);
        LinearLayout dealsSepearator = view.findViewById(R.id.layout_separator_deals);
        notificationSeparator = view.findViewById(R.id.layout_separator_notification);
        notificationLayout = view.findViewById(R.id.rl_notification);
        notificationView = view.findViewById(R.id.tv_notification);
        // All entries, the close button and the notification checkbox share this fragment's
        // onClick, which tells them apart by view id.
        notificationView.setOnClickListener(this);
        settingView = view.findViewById(R.id.txt_setting);
        storesView.setOnClickListener(this);
        myAccountView.setOnClickListener(this);
        howItWorksView.setOnClickListener(this);
        faqView.setOnClickListener(this);
        dealsView.setOnClickListener(this);
        contactUsView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        trackOrderView.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        settingView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        notificationCheckBox.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Screens are compared by simple class name. Precondition: homeActivity.currentFragment is
        // non-null here.
        String currentFragment = homeActivity.currentFragment.getClass().getSimpleName();
        // Only a PaymentWebFragment has a defaultUrl; for every other screen this is empty, and
        // the URL checks below are also guarded by the class-name test.
        String defaultUrl = homeActivity.currentFragment instanceof PaymentWebFragment ? ((PaymentWebFragment)homeActivity.currentFragment).defaultUrl:"";
        clickedId = v.getId();
        // An entry for the screen already shown only closes the drawer.
        switch(clickedId) {
            case R.id.txt_stores:
                if(CategoryFilterFragment.class.getSimpleName().equalsIgnoreCase(currentFragment)) {
                    closeDrawer();
                } else {
                    showStores();
                }
                break;
            case R.id.txt_login:
                if(LoginFragment.class.getSimpleName().equalsIgnoreCase(currentFragment)) {
                    closeDrawer();
                } else {
                    openLogin();
                }
                break;
            case R.id.txt_logout:
                logout();
                break;
            case R.id.txt_howitworks:
                if (PaymentWebFragment.class.getSimpleName().equalsIgnoreCase(currentFragment) && defaultUrl.equalsIgnoreCase(AppPrefs.howItWorksUrl)) {
                    closeDrawer();
                } else {
                    openHowItWorks();
                }
                break;
            case R.id.txt_faq:
                if (PaymentWebFragment.class.getSimpleName().equalsIgnoreCase(currentFragment) && defaultUrl.equalsIgnoreCase(AppPrefs.faqUrl)) {
                    closeDrawer();
                } else {
                    openFaq();
                }
                break;
            case R.id.txt_deals:
                // Deals and track order match by case-sensitive prefix rather than equality, so a
                // page whose URL merely begins with the configured one still counts as already
                // shown.
                if (PaymentWebFragment.class.getSimpleName().equalsIgnoreCase(currentFragment) && defaultUrl.startsWith(AppPrefs.dealsUrl)) {
                    closeDrawer();
                } else {
                    openDeals();
                }
                break;
            case R.id.txt_contactus:
                if (PaymentWebFragment.class.getSimpleName().equalsIgnoreCase(currentFragment) && defaultUrl.equalsIgnoreCase(AppPrefs.contactUsUrl)) {
                    closeDrawer();
                } else {
                    openContactUs();
                }
                break;
            case R.id.txt_myaccount:
                // My account counts as shown under either URL openMyAccount may choose:
                // userSectionUrl or the one from buildLoginUrl.
                if (PaymentWebFragment.class.getSimpleName().equalsIgnoreCase(currentFragment) && (defaultUrl.equalsIgnoreCase(AppPrefs.userSectionUrl) || defaultUrl.equalsIgnoreCase(AppPrefs.buildLoginUrl(homeActivity)))) {
                    closeDrawer();
                } else {
                    openMyAccount();
                }
                break;
            case R.id.txt_track_order:
                if (PaymentWebFragment.class.getSimpleName().equalsIgnoreCase(currentFragment) && defaultUrl.startsWith(AppPrefs.trackOrderUrl)) {
                    closeDrawer();
                } else {
                    openTrackOrder();
                }
                break;
            case R.id.txt_setting:
                if (LanguageSettingFragment.class.getSimpleName().equalsIgnoreCase(currentFragment)) {
                    closeDrawer();
                } else {
                    closeDrawer();
                    homeActivity.showFragment(new LanguageSettingFragment());
                }
                break;
            case R.id.imgbtn_drawer:
                closeDrawer();
                break;
            // By the time this runs the click has already toggled the box, so isChecked gives the
            // new setting. It is sent as "yes" or "no" with the user's id in a request with id 11.
            case R.id.chk_notification:
                Map<String, String> loadParams = new HashMap<>();
                loadParams.put("module", "updateSendNotificationStatus");
                loadParams.put("notify",  notificationCheckBox.isChecked()?"yes":"no");
                loadParams.put("user_id", AppPrefs.getUserId(homeActivity));
                new WebServiceRequest(homeActivity, loadParams, true, 11, String.class, this).execute();
                break;
            case R.id.tv_notification:
                if (NotificationFragment.class.getSimpleName().equalsIgnoreCase(currentFragment)) {
                    closeDrawer();
                } else {
                    closeDrawer();
                    homeActivity.showFragment(new NotificationFragment());
                }
                break;
        }
    }
    /**
     * Returns to the store list by popping every back-stack entry above the one named with
     * CategoryFilterFragment's full class name. Flag 0 keeps that named entry itself on the stack.
     */
    private void showStores() {
        closeDrawer();
        FragmentManager fm = homeActivity.getSupportFragmentManager();
        fm.popBackStack(CategoryFilterFragment.class.getName(), 0);
    }
    /**
     * An empty stored user id means a guest: shows the welcome-guest text and the login entry, and
     * hides the account, logout and notification entries. Otherwise it shows the user's greeting,
     * balance and signed-in entries. In both cases it then updates the highlight.
     */
    private void refreshDrawer() {
        String defaultUrl = "";
        if(TextUtils.isEmpty(AppPrefs.getUserId(homeActivity))) {
            usernameView.setText(getString(R.string.welcome_guest));
            balanceView.setText("");
            loginView.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.GONE);
            myAccountView.setVisibility(View.GONE);
            notificationLayout.setVisibility(View.GONE);
            notificationSeparator.setVisibility(View.GONE);
            myAccountsSeparator.setVisibility(View.GONE);
            loginSeparator.setVisibility(View.VISIBLE);
        } else {
            // Throws if the stored balance isn't a number. The only caller, the slide listener,
            // discards the exception, leaving the rest of this update undone.
            double balance = Double.parseDouble(AppPrefs.getBalance(homeActivity));
            usernameView.setText(getString(R.string.welcome_ad,AppPrefs.getUsername(getActivity())));
            // A zero balance blanks the line. Otherwise, in an English locale, 1234.5 formats as
            // "1,234.50" followed by a newline, which is then placed into the balance_ad string.
            if(balance!=0.0) {
                String balanceFormatted = String.format("%,.2f\n", balance);
                balanceView.setText(getString(R.string.balance_ad, balanceFormatted));
            } else {
                balanceView.setText("");
            }
            loginView.setVisibility(View.GONE);
            notificationLayout.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.VISIBLE);
            notificationSeparator.setVisibility(View.VISIBLE);
            myAccountView.setVisibility(View.VISIBLE);
            contactsSeparator.setVisibility(View.VISIBLE);
            myAccountsSeparator.setVisibility(View.VISIBLE);
            loginSeparator.setVisibility(View.GONE);
        }
        // Highlighting is skipped while no screen is current.
        if(homeActivity.currentFragment!=null) {
            defaultUrl = homeActivity.currentFragment instanceof PaymentWebFragment ? ((PaymentWebFragment) homeActivity.currentFragment).defaultUrl : "";
            highlightSelected(homeActivity.currentFragment.getClass().getSimpleName(),defaultUrl);
        }
    }
    /**
     * Closes the drawer on the left edge. Every navigation method calls this first, so the drawer
     * is shut before the new screen shows.
     */
    public void closeDrawer() {
        homeActivity.drawerLayout.closeDrawer(Gravity.LEFT);
    }
    public void openLogin() {
        closeDrawer();
        LoginFragment loginFragment = new LoginFragment();
        homeActivity.showFragment(loginFragment);
    }
    /**
     * Clears stored app data through AppUtils.resetAppData, then returns to the store list the
     * same way showStores does.
     */
    public void logout() {
        closeDrawer();
        AppUtils.resetAppData(homeActivity);
        FragmentManager fm = homeActivity.getSupportFragmentManager();
        fm.popBackStack(CategoryFilterFragment.class.getName(), 0);
    }
    public void openContactUs() {
        closeDrawer();
        PaymentWebFragment paymentWebFragment = PaymentWebFragment.newInstance(AppPrefs.contactUsUrl,getString(R.string.title_contact_us),null);
        homeActivity.showFragment(paymentWebFragment);
    }
    /**
     * Looks up the site whose detail id is stored under "mfw_direct_detail_id" and opens it in
     * ProductWebViewFragment. When no site matches, the drawer just closes and nothing opens.
     */
    public void openDeals() {
        closeDrawer();
        SiteDao siteDao = new SiteDao(homeActivity);
        String directDetailId = PreferenceUtils.getString(homeActivity, "mfw_direct_detail_id", "");
        Site directSite = siteDao.findBySiteDetailId(directDetailId);
        if (directSite != null)
            homeActivity.showFragment(ProductWebViewFragment.newInstance(directSite, true));
    }
    public void openFaq() {
        closeDrawer();
        PaymentWebFragment paymentWebFragment = PaymentWebFragment.newInstance(AppPrefs.faqUrl,homeActivity.getString(R.string.title_faq),null);
        homeActivity.showFragment(paymentWebFragment);
    }
    /**
     * Opens the help screens as a separate activity with their checkbox hidden, rather than as a
     * fragment inside HomeActivity.
     */
    public void openHowItWorks() {
        closeDrawer();
        Intent intent = new Intent(getActivity(),HelpScreenActivity.class);
        intent.putExtra(HelpScreenActivity.SHOW_CHECKBOX_KEY,false);
        startActivity(intent);
    }
    /**
     * Guests (empty user id) get userSectionUrl and signed-in users get the URL from
     * buildLoginUrl. onClick and highlightSelected accept either, so both count as the My account
     * screen.
     */
    public void openMyAccount() {
        closeDrawer();
        String myaccountUrl = TextUtils.isEmpty(AppPrefs.getUserId(homeActivity)) ? AppPrefs.userSectionUrl: AppPrefs.buildLoginUrl(homeActivity);
        PaymentWebFragment paymentWebFragment = PaymentWebFragment.newInstance(myaccountUrl, homeActivity.getString(R.string.my_account),null);
        homeActivity.showFragment(paymentWebFragment);
    }
    /**
     * Signed-in users get a login URL on MFAWebService.baseUrl. It carries the stored email,
     * password and secret word, each passed through CryptoUtil.encrypt, plus the stored
     * track-order session URL, encoded by Uri.encode, as the page to open after login. Guests get
     * the stored track_order_url. If encryption throws, the URL stays empty and is still opened.
     */
    public void openTrackOrder() {
        closeDrawer();
        String trackOrdersUrl = "";
        if(!TextUtils.isEmpty(AppPrefs.getUserId(homeActivity))) {
            try {
                CryptoUtil cryptoUtil = CryptoUtil.getInstance();
                trackOrdersUrl = MFAWebService.baseUrl + "/index.php?file=m-toolbarlogin&type=mobile&email=" + cryptoUtil.encrypt(AppPrefs.getEmailAddress(homeActivity))+ "&password=" +cryptoUtil.encrypt(AppPrefs.getPassword(homeActivity)) + "&secret=" + cryptoUtil.encrypt(AppPrefs.getSecretWord(homeActivity)) + "&isencrypted=yes&mob_red_url=" + Uri.encode(PreferenceUtils.getString(homeActivity, "track_order_session_url", ""));
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            trackOrdersUrl = PreferenceUtils.getString(homeActivity, "track_order_url", "");
        }
        PaymentWebFragment paymentWebFragment = PaymentWebFragment.newInstance(trackOrdersUrl,getString(R.string.title_track_orders),null);
        homeActivity.showFragment(paymentWebFragment);
    }
    @Override
    public void onResult(String r, int apiId) {

    }

    @Override
    public void onResult(Object r, int apiId) {
    }
    /**
     * Clears every tracked entry first so at most one stays selected, then selects by the first
     * matching rule. Anything unmatched, including screens with no entry, highlights Stores; deals
     * and how-it-works are never selected here. Example: a PaymentWebFragment whose defaultUrl
     * equals faqUrl selects only faqView.
     */
    private void highlightSelected(String currentFragment,String defaultUrl) {
        myAccountView.setSelected(false);
        faqView.setSelected(false);
        trackOrderView.setSelected(false);
        storesView.setSelected(false);
        contactUsView.setSelected(false);
        loginView.setSelected(false);
        settingView.setSelected(false);
        notificationView.setSelected(false);
        if (PaymentWebFragment.class.getSimpleName().equalsIgnoreCase(currentFragment) && (defaultUrl.equalsIgnoreCase(AppPrefs.userSectionUrl) || defaultUrl.equalsIgnoreCase(AppPrefs.buildLoginUrl(homeActivity)))) {
            myAccountView.setSelected(true);
        } else if (PaymentWebFragment.class.getSimpleName().equalsIgnoreCase(currentFragment) && defaultUrl.equalsIgnoreCase(AppPrefs.faqUrl)) {
            faqView.setSelected(true);
        } else if (PaymentWebFragment.class.getSimpleName().equalsIgnoreCase(currentFragment) && defaultUrl.startsWith(AppPrefs.trackOrderUrl)) {
            trackOrderView.setSelected(true);
        } else if (PaymentWebFragment.class.getSimpleName().equalsIgnoreCase(currentFragment) && defaultUrl.equalsIgnoreCase(AppPrefs.contactUsUrl)) {
            contactUsView.setSelected(true);
        } else if (LoginFragment.class.getSimpleName().equalsIgnoreCase(currentFragment)) {
            loginView.setSelected(true);
        } else if (LanguageSettingFragment.class.getSimpleName().equalsIgnoreCase(currentFragment)) {
            settingView.setSelected(true);
        } else if(NotificationFragment.class.getSimpleName().equalsIgnoreCase(currentFragment)) {
            notificationView.setSelected(true);
        } else {
            storesView.setSelected(true);
        }
    }
}
