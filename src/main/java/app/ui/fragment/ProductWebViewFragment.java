/*
 * Shows a store's web page in a WebView and turns the shopper's cart on that page into an in-app
 * cart. When pay now is pressed, directly or through the cart dialog, the fragment makes sure the
 * site's cart page is loaded. It then injects JavaScript that hands the page HTML back through the
 * HTMLOUT bridge, gzips and Base64-encodes it and posts it to the cart service; the XML reply
 * becomes CartItem objects and leads to the login, order-summary or cart-edit screen. While
 * browsing, the WebView clients test each URL against the site's cart and checkout regexes to
 * offer a cart dialog. Boolean flags shared by these callbacks track one attempt, and the fragment
 * must be built through newInstance so that site is set before onCreate.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.criteo.events.ProductViewEvent;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.DebugLog;
import com.ixdetec.dhl.apputil.PreferenceUtils;
import com.ixdetec.dhl.mfaandroid.EstimatedPriceActivity;
import com.ixdetec.dhl.mfaandroid.MFAApplication;
import com.ixdetec.dhl.mfaandroid.MFAWebService;
import com.ixdetec.dhl.mfaandroid.UrlBuilder;
import com.ixdetec.dhl.webservice.response.model.Site;
import com.ixdetec.dhl.webservice.response.syncdata.GetSyncDataResponse;

import app.cart.CartItem;
import app.cart.XmlDocumentParser;
import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;
import app.net.task.ResultCallback;
import app.net.task.XmlRequestTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProductWebViewFragment extends BaseFragment implements View.OnClickListener, ResponseListener {

    /**
     * Static, so it is shared by every instance: newInstance overwrites it with the site's first
     * domain and onPageFinished replaces it with each finished page. It serves as the page to
     * return to and tells loadCartUrl whether the cart page is already showing.
     */
    public static String currentUrl               = "";

    /**
     * Site Objects
     */
    private Site                site              = null;
    /**
     * Filled by onResult from the sync-data reply; it supplies the button URL regex and the
     * injected button scripts. For the site whose id equals ebaySiteId, navigation waits until it
     * arrives.
     */
    private Site                syncSite;

    /*
     * UI Elements
     */
    private View                rootView;
    private WebView             webView;
    /**
     * Created in onCreate only when site is set; it is shown while the cart is gathered and
     * dismissed by the cart request callback.
     */
    ProgressDialog              progressDialog;
    private ProgressBar         progressBar;

    /**
     * Hidden on pages matching alertUrlPattern and shown on every other finished page.
     */
    private View                bottomLayout;
    /**
     * Single dialog instance built once by initCartDialog; its buttons are routed to this
     * fragment's onClick.
     */
    private Dialog              cartDialog;
    private View                payNowView;
    /**
     * Kept so that a second certificate error, arriving while the first dialog is still up, does
     * not stack another dialog.
     */
    private AlertDialog         sslErrorDialog;

    /**
     * Strings for URLs
     */
    private String              cartUrl           = "";
    /**
     * First non-alert URL whose load started; after cookies are cleared from the cart dialog this
     * page is loaded again.
     */
    private String              startUrl;
    /**
     * First domain of the site, sent to the cart service with every cart request.
     */
    private String              siteDomain        = "";

    /*
     * URL regex
     */
    private Pattern             cartUrlPattern;
    /**
     * Null when the site gives no regex for it, and isCartUrl or isCheckoutUrl then always return
     * false.
     */
    private Pattern             checkoutUrlPattern;
    /**
     * Built in onCreate from the host of MFAWebService.baseUrl; it matches any http or https URL
     * on that host whose path starts with /appalert.
     */
    private Pattern             alertUrlPattern;
    /**
     * Set only from syncSite; while null, shouldOverrideUrlLoading never injects the button
     * script.
     */
    private Pattern             buttonUrlPattern;

    /**
     * Private Variables
     */
    private boolean             payNowClicked     = false;
    /**
     * True while the latest page or resource is a cart or checkout URL. It is one of the
     * conditions of shouldShowCartDialog, and it is cleared when the dialog shows or the HTML is
     * requested.
     */
    private boolean             cartUrlDetected   = false;
    /**
     * Used only in progress-based detection: a cart or checkout page start arms it and scheduling
     * the dialog disarms it, so each page load shows the dialog at most once.
     */
    private boolean             dialogAllowed     = true;
    private boolean             checkoutClicked   = false;
    /**
     * Guard that lets injectHtmlReader run once per extraction attempt; resetFlags and the
     * automatic retry clear it.
     */
    private boolean             htmlRequested     = false;
    /**
     * Raw XML of the last usable cart reply. It is handed to EstimatedPriceActivity or
     * CartEditFragment and cleared once the cart screen opens; while it is non-empty,
     * resumeNavigation skips reloading the cart page.
     */
    private String              cartResponse;
    /**
     * Counts automatic retries after a reply with no items; one retry is allowed before an error
     * is shown.
     */
    private int                 retryCount        = 0;
    /**
     * Created in onCreate and used to post the delayed cart-dialog tasks, which onPause cancels.
     */
    private Handler             handler;


    /**
     * Site ids read from preferences
     */
    String sephoraSiteId, ebaySiteId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context c = activity;
        ebaySiteId = PreferenceUtils.getPreference(c, "ebay_site_detail_id", "");
        sephoraSiteId = PreferenceUtils.getPreference(c, "sephora_site_detail_id", "");

        // Every new instance starts with no pay-now, checkout or detection in progress.
        payNowClicked = false;
        checkoutClicked = false;
        cartUrlDetected = false;

        handler = new Handler();

        // When site is null the fragment was recreated by the system without newInstance; all
        // setup is skipped and onViewCreated pops the fragment.
        if (site != null) {
            initCartDialog();

            if (!TextUtils.isEmpty(site.getCartRegex())) {
                cartUrlPattern = Pattern.compile(site.getCartRegex().trim());
            }
            if (!TextUtils.isEmpty(site.getCheckoutRegex())) {
                checkoutUrlPattern = Pattern.compile(site.getCheckoutRegex().trim());
            }

            try {
                URL mfaURL = new URL(MFAWebService.baseUrl);
                // "http(s)*" accepts either scheme, and the trailing ".*$" lets any query follow
                // the appalert path.
                alertUrlPattern = Pattern.compile("^http(s)*:\\/\\/" + mfaURL.getHost() + "\\/appalert.*$");
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.getting_cart_items));
            progressDialog.setCanceledOnTouchOutside(false);

            // Screen tracking and the product view event are sent once per fragment creation, not
            // per page load.
            trackScreen(site.getSitename());
            trackProductView(site);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation so the WebView keeps its history; an
        // Android view may have only one parent, hence the removal from the old container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.product_webview, container, false);

        } else if (container != null) {
            container.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release the webview
        if (webView != null) {
            // The WebView is released only when the fragment is destroyed, not when its view is,
            // because rootView is reused.
            webView.destroy();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending cart-dialog tasks are dropped so none fires while the fragment is paused;
        // showCartDialog also checks isVisible.
        handler.removeCallbacks(showDialogTask);
        handler.removeCallbacks(showDialogDelayedTask);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            // stop the webview activities
            webView.stopLoading();
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // if site is null then activity has been killed and recreated
        if (site == null) {
            // Without a site nothing can be shown, so the fragment removes itself from the back
            // stack.
            activity.getSupportFragmentManager().popBackStack();
            return;
        }

        // Each time the view is set up, one automatic cart retry is allowed again.
        retryCount = 0;

        // register this fragment as the refreshable screen
        activity.setBackHandler(this);

        setupDrawerButton(view);

        progressBar = view.findViewById(R.id.mprogressBar);

        // Assign starting position to text in header for auto scrolling
        TextView txtMarquee = view.findViewById(R.id.txt_marquee);
        txtMarquee.setSelected(true);

        webView = view.findViewById(R.id.webviewfrag);
        webView.setWebChromeClient(new ProductChromeClient());
        webView.setWebViewClient(new ProductWebViewClient());

        configureWebView(webView);

        // From API 17 only methods annotated with @JavascriptInterface are reachable from page
        // script, so newer devices get JavascriptBridge. Both bridges are exposed under the name
        // HTMLOUT that the injected scripts call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webView.addJavascriptInterface(new JavascriptBridge(), "HTMLOUT");

        } else {
            webView.addJavascriptInterface(new LegacyJavascriptBridge(), "HTMLOUT");
        }

        webView.requestFocus();

        /*
         * UI Button click listeners
         */
        view.findViewById(R.id.imgbtn_left).setOnClickListener(this);
        view.findViewById(R.id.imgbtn_right).setOnClickListener(this);
        view.findViewById(R.id.imgbtn_refresh).setOnClickListener(this);
        bottomLayout = view.findViewById(R.id.bottomLayout);

        payNowView = view.findViewById(R.id.imgbtn_paynow);
        payNowView.setOnClickListener(this);

        // Without a site detail id no cart request can be tied to the site, so pay now is
        // disabled.
        if (TextUtils.isEmpty(site.getSiteDetailId())) {
            AppPrefs.disableView(payNowView);
        }

        // if site is Ebay then fetch inject details
        if (site.getSiteDetailId().equals(ebaySiteId) && syncSite == null) {
            // Navigation is deferred: onResult calls resumeNavigation once the sync data for this
            // site has arrived.
            fetchSyncData();

        } else {
            resumeNavigation();
        }
    }

    /**
     * Sends the encoded page HTML to the cart service as a POST and handles the XML reply on the
     * callback. Three outcomes follow: items within the limit open the next screen, a first empty
     * reply triggers one retry, and anything else shows a dialog and resets the attempt.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void sendCartRequest(String html) {
        long currentTime = System.currentTimeMillis();

        AsyncTask<String, Void, Boolean> cartTask = new XmlRequestTask(activity, "POST", 900, false, new ResultCallback() {

            @Override
            public void onResult(String xmlResponse) {
                // if Fragment is removed then due to the async behaviour of AsyncTask
                // it might throw an exception when trying to access the field of this fragment so we
                // return here.
                if (isRemoving()) {
                    return;
                }

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Kept as the raw reply so it can be passed whole to the order summary or cart
                    // screen.
                    cartResponse = new String(xmlResponse);

                    ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
                    // Default message for a successful reply that lists no items; a failed reply
                    // overwrites it with its displaymessage.
                    String errorMessage = getString(R.string.msg_empty_cart);

                    String errCode = null;

                    XmlDocumentParser xmlParser = new XmlDocumentParser();
                    Document document = xmlParser.parse(xmlResponse);
                    Element root = document.getDocumentElement();

                    NodeList successList = document.getElementsByTagName("success");
                    // The text of the first <success> element decides the branch; any missing
                    // element throws and ends in the catch below.
                    String success = successList.item(0).getChildNodes().item(0).getNodeValue();

                    if (success.equalsIgnoreCase("True")) {
                        NodeList infoList = root.getElementsByTagName("productinfo");

                        if (infoList != null && infoList.getLength() > 0) {
                            for (int i = 0; i < infoList.getLength(); i++) {
                                Node node = infoList.item(i);

                                // Only element nodes become cart items; each field is the first
                                // text child of the first matching tag inside the productinfo
                                // element.
                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    Element element = (Element) node;
                                    CartItem cartItem = new CartItem();
                                    cartItem.setProductName(element.getElementsByTagName("productname").item(0).getChildNodes().item(0).getNodeValue());
                                    cartItem.setProductNote(element.getElementsByTagName("productnote").item(0).getChildNodes().item(0).getNodeValue());

                                    String qty = element.getElementsByTagName("productqty").item(0).getChildNodes().item(0).getNodeValue();
                                    cartItem.setProductQty(qty);

                                    String price = element.getElementsByTagName("productprice").item(0).getChildNodes().item(0).getNodeValue();
                                    cartItem.setProductPrice(price);
                                    cartItems.add(cartItem);
                                }
                            }
                        }

                    } else {
                        // On failure, <message> carries a code that is checked below and
                        // <displaymessage> carries the text shown to the user.
                        NodeList codeList = document.getElementsByTagName("message");
                        errCode = codeList.item(0).getChildNodes().item(0).getNodeValue();

                        NodeList messageList = document.getElementsByTagName("displaymessage");
                        errorMessage = messageList.item(0).getChildNodes().item(0).getNodeValue();
                    }

                    // if there are valid items in cart redirect to next screen
                    if (cartItems.size() > 0) {

                        // check for cart limit
                        // if exceeds, show error and return
                        if (AppUtils.getTotalCartQuantity(cartItems) > AppPrefs.maxItemCanPurchase) {
                            AppUtils.showContinueShoppingDialog(getString(R.string.app_name), getString(R.string.msg_cart_limit_ad, String.valueOf(AppPrefs.maxItemCanPurchase)),
                                    activity, false);
                            resetFlags();
                            return;
                        }

                        // the page shown stays the one to come back to; only without one does the
                        // site's home page take its place
                        if (TextUtils.isEmpty(currentUrl)) {
                            currentUrl = site.getDomainsList().get(0);
                        }
                        if (isRemoving()) {
                            return;
                        }

                        // if user is not logged in then show login screen
                        // user will be redirected to cart screen in order summary screen
                        if (TextUtils.isEmpty(AppPrefs.getUserId(activity))) {
                            // The cart page is remembered so that, after login, resumeNavigation
                            // can reload it if cartResponse is empty.
                            if (isCartUrl(currentUrl)) {
                                cartUrl = currentUrl;
                            }

                            // The order summary is opened with request code 2, which
                            // onActivityResult handles.
                            if (AppPrefs.isDisplayOrderSummary(activity)) {
                                Intent intent = new Intent(activity, EstimatedPriceActivity.class);
                                intent.putExtra("response", cartResponse);
                                startActivityForResult(intent, 2);
                            } else {
                                showNextFragment();
                            }

                        } else {
                            // A logged-in user goes straight to the cart edit screen with the
                            // parsed reply.
                            showCartFragment();
                        }

                    } else {

                        // Example: the first empty reply finds retryCount at 0, raises it to 1,
                        // clears htmlRequested so injection may run again and reloads the cart. A
                        // second empty reply finds 1, shows the error and sets the count back to
                        // 0.
                        if (retryCount <= 0) {
                            // attempt to recollect cart items from webview
                            retryCount++;
                            htmlRequested = false;

                            loadCartUrl();

                            return;
                        }

                        AppUtils.showContinueShoppingDialog(getString(R.string.app_name), errorMessage, activity, false);
                        retryCount = 0;

                        // if error message is of invalid weight then clear cookies
                        if (!TextUtils.isEmpty(errCode) && errCode.equalsIgnoreCase("INVALIDPRODUCTSWEIGHT")) {
                            AppUtils.clearCookies(activity);
                        }
                        resetFlags();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showContinueShoppingDialog(getString(R.string.app_name), getString(R.string.oops_try_again), activity, false);
                    resetFlags();
                }
            }
        });

        String deviceType = AppUtils.isTablet(activity) ? "TAB" : "PHONE";
        String appLanguage = PreferenceUtils.getPreference(activity, "selected_application_language", "EN");
        // The request carries the site domain, the encoded HTML, the cart URL, the device type and
        // the app language, which defaults to EN.
        String cartRequestUrl = UrlBuilder.buildCartRequestUrl(siteDomain, html, cartUrl, "1", deviceType, appLanguage);

        // From API 11 AsyncTask.execute runs tasks one at a time, so newer devices use the thread
        // pool to let the cart request run alongside other tasks.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            cartTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cartRequestUrl);

        } else {
            cartTask.execute(cartRequestUrl);
        }
    }

    /**
     * Chooses the detection mode: when true, cart pages are spotted in onLoadResource; otherwise
     * onPageStarted and onProgressChanged do it. An empty or missing value means false.
     */
    private boolean isCheckOnLoadResourceEnabled() {
        if (TextUtils.isEmpty(site.getCheckOnLoadResource())) {
            return false;
        }

        // flag is true or false
        return site.getCheckOnLoadResource().equalsIgnoreCase("true");
    }

    /**
     * Brings the WebView to the cart page and starts HTML extraction. Extraction happens here when
     * the cart is already loaded; otherwise onPageFinished does it once the cart page finishes,
     * because payNowClicked is set by then.
     */
    private void loadCartUrl() {
        showProgressDialog();

        // if current url is cart url then extract cart details from html instead of reloading
        // the webpage
        if (isCartUrl(currentUrl)) {
            // currentUrl is the last finished page, so its HTML can be read without reloading.
            injectHtmlReader();

        } else {
            // if webview loading some other page then reload cart url
            if (!isCartUrl(webView.getUrl())) {
                if (site.isHeaderRequired()) {
                    webView.loadUrl(cartUrl, headers);

                } else {
                    webView.loadUrl(cartUrl);
                }

            } else {
                // The WebView is on a cart URL that has not finished yet. With resource checking
                // the reader is injected at once; otherwise it is injected only above 90 of the
                // 0–100 progress scale, and onPageFinished covers the rest.
                if (isCheckOnLoadResourceEnabled()) {
                    injectHtmlReader();

                } else {
                    DebugLog.logVerbose("loadCartURL", "URL : " + webView.getUrl() + " Progress : " + webView.getProgress());
                    // Webview has some page in it and page loading is finished
                    // Inject javascript to extract the cart items

                    if (webView.getProgress() > 90) {
                        injectHtmlReader();
                    }
                }
            }
        }
    }

    /**
     * Chooses where the WebView goes when the screen is (re)entered or the sync data arrives.
     * There are three cases: resume a pay-now flow interrupted by login, step back one page in the
     * kept history, or load currentUrl on first entry.
     */
    private void resumeNavigation() {
        if (!isRemoving() && AppPrefs.isFromLogin(getActivity()) && payNowClicked) {

            // we are coming back to normal shopping flow i.e pay now was clicked and now the user logged in
            // so resume to cart here

            if (TextUtils.isEmpty(cartResponse)) {
                // load cart url to go to cart screen
                if (site.isHeaderRequired()) {
                    // No parsed cart is kept, so the cart page is reloaded and onPageFinished
                    // extracts it, since payNowClicked and fromLogin are both still set.
                    webView.loadUrl(cartUrl, headers);

                } else {
                    webView.loadUrl(cartUrl);
                }

                showProgressDialog();

            } else {
                // response has already been parsed so open cart screen directly
                showCartFragment();
            }

        } else if (!isRemoving() && webView.canGoBack()) {
            // The retained WebView still has history, so going back returns the user to the page
            // before the cart flow.
            resetFlags();
            webView.goBack();

        } else if (!isRemoving() && !TextUtils.isEmpty(currentUrl)) {
            resetFlags();

            if (site.isHeaderRequired()) {
                webView.loadUrl(currentUrl, headers);

            } else {
                webView.loadUrl(currentUrl);
            }
        }
    }

    /**
     * Returns to the nearest listing screen on the back stack, trying the store list, then search,
     * then category filter. Flag 0 keeps the named entry itself; when none is on the stack nothing
     * is popped.
     */
    private void popCartFragments() {

        boolean isPopped = activity.getSupportFragmentManager().popBackStackImmediate(StoreListFragment.class.getName(), 0);
        if (!isPopped) {
            isPopped = activity.getSupportFragmentManager().popBackStackImmediate(SearchProductFragment.class.getName(), 0);
        }

        if (!isPopped) {
            isPopped = activity.getSupportFragmentManager().popBackStackImmediate(CategoryFilterFragment.class.getName(), 0);
        }
    }

    /**
     * The login fragment's target class sends the user back to this screen after login.
     */
    private void showNextFragment() {
        // Create login fragment which will redirect to cart screen from order summary screen
        LoginFragment loginFrag = new LoginFragment();
        loginFrag.setTargetClass(ProductWebViewFragment.class);

        activity.showFragment(loginFrag);
    }

    private void showCartFragment() {
        // display cart fragment
        CartEditFragment cartFragment = CartEditFragment.newInstance(cartResponse);
        activity.showFragment(cartFragment);

        resetFlags();
        // Cleared after hand-over so a later resume reloads the cart instead of reusing a stale
        // reply.
        cartResponse = null;
    }

    /**
     * Back handling for this screen: web history first, and only when it is empty does the user
     * leave to the listing screen.
     */
    @Override
    public void refresh() {
        if (webView.canGoBack()) {
            webView.goBack();

        } else {
            popCartFragments();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles both the screen's own buttons and the buttons inside cartDialog, which
        // initCartDialog wires to this listener.
        switch (v.getId()) {

            // webview related navigations
            case R.id.imgbtn_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.imgbtn_right:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.imgbtn_refresh:
                webView.reload();
                break;

            case R.id.imgbtn_paynow:
                // Set before loading so that onPageFinished and shouldShowCartDialog know a cart
                // extraction is under way.
                payNowClicked = true;

                // load cart url and extract cart item
                retryCartLoad();
                break;

            case R.id.continue_shopping_btn:
                cartDialog.dismiss();
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;

            case R.id.btn_review_cart:
            // Both dialog buttons mark checkoutClicked, which keeps the dialog from reappearing,
            // and then run the pay-now path through a simulated click.
            case R.id.checkout_btn:
                cartDialog.dismiss();
                checkoutClicked = true;
                payNowView.performClick();
                break;

            case R.id.btn_clear_cookies:
                cartDialog.dismiss();
                // clear cookies here and reload
                AppUtils.clearCookies(activity);
                // After cookies are cleared the first page of the session is loaded again.
                webView.loadUrl(startUrl);
                break;
        }
    }

    /**
     * Sends one product view event named after the site, valued 1.0, unless the user is marked as
     * a test user.
     */
    private void trackProductView(Site site) {
        // no point in tracking product view
        // if site is null
        Context c = activity.getApplicationContext();
        if (site != null && !AppPrefs.isTestUser(c)) {

            ProductViewEvent event = new ProductViewEvent(site.getSitename(), 1.0);
            MFAApplication.getEventService().send(event);
        }
    }

    private void retryCartLoad() {
        loadCartUrl();
    }

    /**
     * Ends a cart attempt; cartUrlDetected, dialogAllowed and retryCount are left unchanged.
     */
    private void resetFlags() {
        checkoutClicked = false;
        payNowClicked = false;
        htmlRequested = false;
    }

    /**
     * <p>
     * Injects javascript which sends the page's HTML back through the HTMLOUT interface
     * </p>
     */
    private synchronized void injectHtmlReader() {
        if (htmlRequested) {
            return;
        }

        htmlRequested = true;
        // Detection is cleared so the cart dialog is not offered while the cart is being
        // extracted.
        cartUrlDetected = false;

        try {
            // The javascript: URL runs in the loaded page; it wraps the html element's inner HTML
            // in html tags and passes it to HTMLOUT.showHTML, which calls onHtmlReceived.
            webView.loadUrl("javascript:HTMLOUT.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the page's HTML received from the injected javascript
     *
     * @param html
     *            Contains page's HTML
     */
    public void onHtmlReceived(String html) {
        String host;
        try {
            host = new URL(currentUrl).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // An unparseable currentUrl yields an empty host, which never matches the host check
            // below.
            host = "";
        }

        // amazon shows an intermediate page instead of the cart, so load the cart url again
        if (host.equalsIgnoreCase("www.amazon.com") && (html.contains("Add a protection plan")
                || html.contains("Protect your purchase") || html.contains("Add to your order"))) {
            // payNowClicked makes onPageFinished on the cart URL inject the reader again, and
            // clearing htmlRequested lets that injection run.
            payNowClicked = true;
            htmlRequested = false;
            webView.post(new Runnable() {

                @Override
                public void run() {
                    if (site.isHeaderRequired()) {
                        webView.loadUrl(cartUrl, headers);

                    } else {
                        webView.loadUrl(cartUrl);
                    }
                }
            });
            return;
        }

        try {
            // When the site supplies its own script, that script is injected instead and no cart
            // request is sent from here.
            if (site != null && !TextUtils.isEmpty(site.getScript())) {
                // site provides its own script which reports the cart
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        // The script is Base64-encoded and decoded in the page with atob, so
                        // quotes or line breaks in it cannot break the javascript: URL.
                        String javascript = "javascript:(function() {"
                                + "var parent = document.getElementsByTagName('head').item(0);" + "var script = document.createElement('script');"
                                + "script.type = 'text/javascript';" + "script.innerHTML = window.atob('" + Base64.encodeToString(site.getScript().getBytes(), Base64.NO_WRAP)
                                + "');" + "parent.appendChild(script)" + "})()";

                        webView.loadUrl(javascript);
                    }
                });

            } else {
                // The UTF-8 HTML is gzip-compressed and Base64-encoded with the DEFAULT flag,
                // which wraps lines, before it goes into the cart request.
                sendCartRequest(Base64.encodeToString(AppPrefs.gzipCompress(html.getBytes("UTF-8")), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted 300 ms after the progress threshold; onPageStarted and onPause cancel it.
     */
    private Runnable showDialogTask = new Runnable() {

        @Override
        public void run() {
            showCartDialog();
        }
    };

    /**
     * A separate instance, posted 1000 ms after a cart resource is seen, so the two delays can be
     * cancelled independently; only onPause removes this one.
     */
    private Runnable showDialogDelayedTask = new Runnable() {

        @Override
        public void run() {
            showCartDialog();
        }
    };

    /**
     * Showing the dialog clears detection, so shouldShowCartDialog stays false until the next cart
     * or checkout URL is seen.
     */
    private void showCartDialog() {
        if (isVisible()) {
            cartUrlDetected = false;
            cartDialog.show();
        }
    }

    /**
     * Slides the popup box up from the bottom after a page finishes. The preference is cleared
     * first and again on dismiss, so the popup appears only once.
     */
    private void showPopupDialog() {
        hideSitePopup();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // create view to show in dialog
        View sliderView = activity.getLayoutInflater().inflate(R.layout.popup_box, null);
        sliderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // add slider view to builder
        builder.setView(sliderView);
        builder.setCancelable(true);

        // create dialog to show from builder
        // include animation for dialog
        Dialog sliderDialog = new Dialog(getActivity(), R.style.dialog_tran);
        sliderDialog.getWindow().setWindowAnimations(R.style.dialog_animation);

        // show dialog on bottom of screen
        WindowManager.LayoutParams lp = sliderDialog.getWindow().getAttributes();

        // display dialog on bottom of the screen
        lp.verticalMargin = 0.1f;
        lp.gravity = Gravity.BOTTOM;
        sliderDialog.getWindow().setAttributes(lp);

        sliderDialog.setContentView(sliderView);
        sliderDialog.setCancelable(true);
        sliderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSitePopup();
            }
        });

        // showing dialog
        sliderDialog.show();
    }

    /**
     * Methods that scripts in the page call through the name HTMLOUT.
     */
    private class JavascriptBridge {

        @JavascriptInterface
        public void loadCartPage() {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (site.isHeaderRequired()) {
                        webView.loadUrl(cartUrl, headers);

                    } else {
                        webView.loadUrl(cartUrl);
                    }
                }
            });
        }

        @JavascriptInterface
        public void showAlertMessage() {
            // the bridge is called on its own thread; the dialog is built on the main thread
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(getString(R.string.notice));
                    builder.setMessage(R.string.item_cannot_added);

                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    webView.goBack();
                                }
                            });
                        }
                    });

                    builder.setCancelable(false);

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }

        /*
         * This method is called from the utility script loaded in the webpage
         *
         * @param html Complete HTML of the webpage
         */
        @JavascriptInterface
        public void showHTML(String html) {
            onHtmlReceived(html);
        }

        @JavascriptInterface
        public void handleWalmartResponse(String html) {
            html = Base64.encodeToString(AppPrefs.gzipCompress(html.getBytes()), Base64.DEFAULT);

            sendCartRequest(html);
        }
    }

    private class LegacyJavascriptBridge {

    }

    /**
     * Logs page console output and drives the progress bar and the progress-based cart dialog.
     */
    class ProductChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage cmsg) {
            DebugLog.logError("ProductWebview", cmsg.message() + " -- From line " + cmsg.lineNumber() + " of " + cmsg.sourceId());
            // Returning true marks the console message as handled by this client.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            progressBar.setProgress(progress);

            // Example: a checkout page start sets dialogAllowed and cartUrlDetected to true. At 71
            // percent the conditions pass, dialogAllowed becomes false and the dialog is posted
            // for 300 ms later; higher progress events then schedule nothing more.
            if (!isCheckOnLoadResourceEnabled() && dialogAllowed && progress > 70) {
                if (shouldShowCartDialog(webView.getUrl())) {
                    DebugLog.logInfo("onProgressChanged", "URL : " + webView.getUrl() + " Progress : " + progress);
                    DebugLog.logVerbose("onProgressChanged", "Show Dialog");
                    dialogAllowed = false;
                    cartUrlDetected = false;

                    handler.postDelayed(showDialogTask, 300);
                }
            }
        }
    }

    /**
     * Tracks page loads to update currentUrl, the bottom bar and cart detection. It also carries
     * out the extraction step of the pay-now flow.
     */
    class ProductWebViewClient extends WebViewClient {

        /**
         * In resource mode every subresource URL is tested, so a later non-cart resource clears
         * detection and can stop the delayed dialog from being wanted.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

            // Check to see if cart dialog needs to be show or not
            if (isCheckOnLoadResourceEnabled()) {
                DebugLog.logInfo("onLoadResource", "URL : " + url);

                if (isCartUrl(url) || isCheckoutUrl(url)) {
                    DebugLog.logInfo("onLoadResource", "got Cart URL : " + url);
                    cartUrlDetected = true;
                    if (shouldShowCartDialog(url)) {
                        handler.postDelayed(showDialogDelayedTask, 1000);
                    }

                } else {
                    cartUrlDetected = false;
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
            progressBar.setVisibility(View.INVISIBLE);

            DebugLog.logVerbose("onPageFinished", "URL : " + url);

            // Login completed during a pay-now flow: the fromLogin flag is consumed once and the
            // cart HTML is extracted.
            if (!isRemoving() && isCartUrl(url) && payNowClicked && AppPrefs.isFromLogin(activity)) {
                // set the flag to from login to false, so it doesn't effect app behaviour
                AppPrefs.setFromLogin(activity, false);

                // user has logged in via navigation, resume back to cart and proceed normally
                injectHtmlReader();

            } else if (!isRemoving() && isCartUrl(url) && payNowClicked) { // if user clicked pay now button and page is finished loading
                // then inject js to get cart details
                injectHtmlReader();

            } else {
                // if site id is of sephora store then show cart dialog
                if (site.getSiteDetailId().equalsIgnoreCase(sephoraSiteId)) {
                    if (isCartUrl(url) || isCheckoutUrl(url)) {
                        cartUrlDetected = true;

                    } else {
                        cartUrlDetected = false;
                    }

                    if (shouldShowCartDialog(url)) {
                        showCartDialog();
                    }
                }
            }

            if (isRemoving()) {
                // fragment has been removed
                // abort all the operations
                return;
            }

            // Updated only while the fragment is still attached; loadCartUrl and the cart reply
            // rely on it being the last finished page.
            currentUrl = url;

            if (alertUrlPattern.matcher(url).matches()) {
                bottomLayout.setVisibility(View.INVISIBLE);

            } else {
                bottomLayout.setVisibility(View.VISIBLE);

                if (AppPrefs.isShowCartPopup(activity)) {
                    showPopupDialog();
                }
            }
        }

        /**
         * Shows the progress UI, records startUrl and, in progress mode, arms or disarms the cart
         * dialog for the new page.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            showProgress();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            if (alertUrlPattern.matcher(url).matches()) {
                bottomLayout.setVisibility(View.INVISIBLE);

            } else {
                if (TextUtils.isEmpty(startUrl)) {
                    startUrl = url;
                }
            }

            // A page that is neither cart nor checkout cancels any pending dialog from the
            // previous page and disarms onProgressChanged.
            if (!isCheckOnLoadResourceEnabled()) {
                if (isCartUrl(url) || isCheckoutUrl(url)) {
                    cartUrlDetected = true;
                    dialogAllowed = true;

                } else {
                    cartUrlDetected = false;
                    handler.removeCallbacks(showDialogTask);

                    dialogAllowed = false;
                }
            }

            DebugLog.logVerbose("onPageStarted", "Page Start URL : " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DebugLog.logError("onReceivedError", "errorCode : " + errorCode);
            DebugLog.logError("onReceivedError", "description : " + description);
            DebugLog.logError("onReceivedError", "failingUrl : " + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, SslError error) {
            // a page whose certificate is not trusted is never loaded; tell the user so
            sslHandler.cancel();
            // Only one certificate error dialog is built at a time; its OK button leaves the store
            // for the listing screen.
            if (sslErrorDialog == null || !sslErrorDialog.isShowing()) {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(R.string.store_ssl_error);

                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                popCartFragments();
                            }

                        });

                        sslErrorDialog = builder.create();
                        sslErrorDialog.show();
                    }
                });
            }
        }

        /**
         * Returning true means this code handled the URL and the WebView itself does not navigate.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // if site is eBay then check if url matches for inject button
            if (site.getSiteDetailId().equals(ebaySiteId) && buttonUrlPattern != null && buttonUrlPattern.matcher(url).matches()) {
                injectButtonScript();

                return true;
            }

            // Sites needing headers have every http or https link loaded here with those headers;
            // other schemes fall through to the default handling.
            if (site.isHeaderRequired() && (url.startsWith("http:") || url.startsWith("https:"))) {
                view.loadUrl(url, headers);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * The only proper way to build this fragment. The site must list at least one domain, because
     * get(0) throws on an empty list, and an absent or empty cart URL list leaves cartUrl empty.
     */
    public static ProductWebViewFragment newInstance(Site site, boolean loadUrl) {
        ProductWebViewFragment fragment = new ProductWebViewFragment();

        // set web url
        currentUrl = site.getDomainsList().get(0);
        fragment.siteDomain = site.getDomainsList().get(0);
        if(site.getCarturls()!=null && !site.getCarturls().isEmpty()) {
            fragment.cartUrl = site.getCarturls().get(0);
        }else{
            fragment.cartUrl = "";
        }

        // set site detail
        fragment.site = site;

        return fragment;
    }

    /**
     * Relies on progressDialog, which onCreate creates only when site is set; an already visible
     * dialog is not shown twice.
     */
    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Requests the sync data for this site with request code 1, which onResult checks; this
     * fragment receives the reply as listener.
     */
    private void fetchSyncData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "getSynceBaySite");
        params.put("type", AppUtils.isTablet(activity) ? "IPad" : "mobile");
        params.put("logosize", AppUtils.getScreenSizeGroup(activity));

        WebServiceRequest serviceRequest = new WebServiceRequest(activity, params, true, 1, GetSyncDataResponse.class, this);
        serviceRequest.execute();
    }

    /**
     * Request code 2 is the order summary started from the cart reply. RESULT_OK continues to
     * login; any other result ends the attempt and steps the WebView back one page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                showNextFragment();
                return;
            }

            resetFlags();

            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    /**
     * Uses matches(), so the regex must describe the whole URL, not just part of it; a null or
     * empty URL is never a cart URL.
     */
    private boolean isCartUrl(String url) {
        if (cartUrlPattern == null || TextUtils.isEmpty(url)) {
            return false;
        }

        return cartUrlPattern.matcher(url).matches();
    }

    private boolean isCheckoutUrl(String url) {
        if (checkoutUrlPattern == null || TextUtils.isEmpty(url)) {
            return false;
        }

        return checkoutUrlPattern.matcher(url).matches();
    }

    private void hideSitePopup() {
        AppPrefs.setShowCartPopup(activity, false);
    }

    /**
     * A cart page qualifies only when the site allows a dialog on its cart screen, while a
     * checkout page always qualifies. The URL must also be detected, no dialog may be showing, and
     * no pay-now, checkout or HTML extraction may be in progress.
     */
    private boolean shouldShowCartDialog(String url) {
        return !isRemoving() && ((isCartUrl(url) && site.isShowDialogOnCartScreen()) || isCheckoutUrl(url)) && cartUrlDetected && !cartDialog.isShowing()
                && !payNowClicked && !checkoutClicked && !htmlRequested;
    }

    /**
     * Called from onCreate. The layout is inflated on every call, but the dialog and its listeners
     * are set up only the first time.
     */
    private void initCartDialog() {

        // create view to show in dialog
        View alertView = LayoutInflater.from(getActivity()).inflate(R.layout.cart_regex_dialog, null);
        alertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // create dialog to show from builder
        // include animation for dialog
        if (cartDialog == null) {
            cartDialog = new Dialog(getActivity(), R.style.dialog_tran);
            cartDialog.getWindow().setWindowAnimations(R.style.dialog_animation);

            cartDialog.setContentView(alertView);

            // add click listeners to cart dialog
            alertView.findViewById(R.id.continue_shopping_btn).setOnClickListener(this);
            alertView.findViewById(R.id.btn_review_cart).setOnClickListener(this);
            alertView.findViewById(R.id.checkout_btn).setOnClickListener(this);

            alertView.findViewById(R.id.btn_clear_cookies).setOnClickListener(this);

            // The dialog can be closed only through its own buttons, each of which dismisses it in
            // onClick.
            cartDialog.setCancelable(false);
            cartDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Injects the sync site's tablet or phone button script into the current page, Base64-encoded
     * and decoded with atob like the site script; an empty script injects nothing.
     */
    private void injectButtonScript() {
        webView.post(new Runnable() {

            @Override
            public void run() {
                String androidBtnScript;
                if (AppUtils.isTablet(activity)) {
                    androidBtnScript = syncSite.getTabBTNInjectFunction();

                } else {
                    androidBtnScript = syncSite.getAndroidBTNInjectFunction();
                }

                if (!TextUtils.isEmpty(androidBtnScript)) {

                    // build javascript function string
                    String javascript = "javascript:(function() {"
                            + "var parent = document.getElementsByTagName('head').item(0);" + "var script = document.createElement('script');"
                            + "script.type = 'text/javascript';" + "script.innerHTML = window.atob('" + Base64.encodeToString(androidBtnScript.getBytes(), Base64.NO_WRAP)
                            + "');" + "parent.appendChild(script)" + "})()";

                    webView.loadUrl(javascript);
                }
            }
        });
    }

    /**
     * Takes the first site of the sync reply, compiles its button URL regex when present, and then
     * starts the navigation that onViewCreated deferred.
     */
    @Override
    public void onResult(Object result, int requestCode) {
        if (requestCode == 1) {
            if (result instanceof GetSyncDataResponse) {

                GetSyncDataResponse response = (GetSyncDataResponse) result;
                syncSite = response.getSyncRecords().getSites().get(0);

                if (!TextUtils.isEmpty(syncSite.getBtnUrlRegex())) {
                    buttonUrlPattern = Pattern.compile(syncSite.getBtnUrlRegex());
                }

                resumeNavigation();
            }
        }
    }

    @Override
    public void onResult(String result, int requestCode) {

    }
}
