/*
 * Drives the store screens, whose pages a Robolectric WebView never really loads. Instead, these
 * helpers fetch pages over HTTP and replay the web view's client callbacks and the app's
 * JavaScript bridge by hand. page and hint are shared static state. page holds the last page made
 * to load, so load acts only when the app asks for a different http URL, and runScript reads page
 * to answer HTML requests. The flows go through openStore, which ends in shown, then captureCart
 * or payNow, which poll through browse until the app leaves the store or shows a message.
 */
package com.ixdetec.dhl;

import static com.ixdetec.dhl.AppDriver.click;
import static com.ixdetec.dhl.AppDriver.runUntil;
import static com.ixdetec.dhl.AppDriver.runUntilShown;
import static com.ixdetec.dhl.AppDriver.view;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.widget.EditText;
import android.widget.GridView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragment.CategoryFilterFragment;
import app.ui.fragment.LoginFragment;
import app.ui.fragment.ProductWebViewFragment;
import app.ui.fragment.StoreListFragment;

import com.google.gson.JsonObject;
import com.ixdetec.dhl.mfaandroid.HomeActivity;
import com.ixdetec.dhl.mfaandroid.MFAWebService;
import com.ixdetec.dhl.webservice.response.model.AppMarketing;
import com.ixdetec.dhl.webservice.response.model.Site;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Flows through the stores and the login that several tests need: logging in the seed user, opening
 * a store, letting its pages load as the web view would, and capturing its cart with Pay now.
 */
public final class StoreFlow {
    /** The page the store's web view shows. */
    public static String page = "";
    /** The texts of the hint the store showed on opening, which the user then closed ("" if none). */
    public static String hint = "";

    /** Logs the seed user in from Home through the drawer's LoginFragment, back to Home. */
    public static boolean logIn() {
        click(R.id.txt_login);
        runUntilShown(LoginFragment.class);
        submitLogin("jane@example.com", "secret1", "blue");
        // Success is judged by CategoryFilterFragment showing again.
        return runUntilShown(CategoryFilterFragment.class);
    }

    /** Types the three fields on the login screen and taps Login, running until the server answered. */
    public static void submitLogin(String email, String password, String secret) {
        ((EditText) view(R.id.edt_username)).setText(email);
        ((EditText) view(R.id.edt_password)).setText(password);
        ((EditText) view(R.id.edt_secret_word)).setText(secret);
        click(R.id.btn_login);
        AppDriver.waitForServer();
    }

    /** From Home, opens the category at that position and there the store of that name; its home page loads. */
    public static WebView openStore(int category, String name) {
        GridView categories = view(R.id.category_grid);
        // A fresh row view is built from the adapter for that position, because performItemClick
        // needs a view even if the row is not laid out.
        categories.performItemClick(categories.getAdapter().getView(category, null, categories), category, 0);
        runUntilShown(StoreListFragment.class);
        // Waits, with a limit of 5000, for the grid's adapter, which appears once the store list
        // has loaded.
        runUntil(() -> ((GridView) view(R.id.gridView)).getAdapter() != null, 5000);
        GridView stores = view(R.id.gridView);
        for (int i = 0; i < stores.getAdapter().getCount(); i++) {
            Object site = stores.getAdapter().getItem(i);
            // Marketing entries share the grid and are skipped before the cast to Site. If no
            // store has that name, nothing is tapped, but shown still runs.
            if (!(site instanceof AppMarketing) && name.equals(((Site) site).getSitename())) {
                stores.performItemClick(stores.getAdapter().getView(i, null, stores), i, i);
                break;
            }
        }
        return shown();
    }

    /** From Home, taps the home module at that position, which opens its store; its home page loads. */
    public static WebView openStore(int module) {
        RecyclerView modules = view(R.id.home_module_list);
        // findViewHolderForAdapterPosition finds only laid-out rows, so the module must be on
        // screen.
        modules.findViewHolderForAdapterPosition(module).itemView.performClick();
        return shown();
    }

    private static WebView shown() {
        runUntilShown(ProductWebViewFragment.class);
        AppDriver.waitForServer();
        // Clearing page makes load treat the store's first URL as new, even if it matches the
        // previous store's page.
        page = "";
        load();
        // The latest dialog is taken as the store's hint. Its texts are kept only while it is
        // showing, and it is cancelled either way so later steps reach the web view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        hint = dialog != null && dialog.isShowing() ? AppDriver.texts(dialog.getWindow().getDecorView()) : "";
        if (dialog != null) {
            dialog.cancel();
        }
        return webView();
    }

    public static WebView webView() {
        return view(R.id.webviewfrag);
    }

    /** The URL the screen's web view was last asked for. */
    public static String webUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /** Lets the page the web view was last asked for finish loading; true if there was a new one. */
    public static boolean load() {
        String url = webUrl();
        // Returns false when there is no URL, when the URL is not http (such as javascript:), or
        // when the page is already loaded, as on a repeated poll in browse.
        if (url == null || !url.startsWith("http") || url.equals(page)) {
            return false;
        }
        page(url);
        return true;
    }

    /** The page at url loads in the web view: it enters the history, starts, progresses and finishes. */
    public static void page(String url) {
        WebView web = webView();
        ShadowWebView shadow = shadowOf(web);
        page = url;
        shadow.pushEntryToHistory(url);
        // ShadowWebView keeps the last URL in a private field; setting it makes webUrl report the
        // page itself, as a real navigation would.
        ReflectionHelpers.setField(shadow, "lastUrl", url);
        // The callbacks run in a browser's order (started, progress 100, finished), so the app's
        // clients must already be set on the web view.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        shadow.getWebViewClient().onPageFinished(web, url);
        // Moving the main looper one second ahead lets delayed work posted by those callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the script the app injected last, if it asked for the page's HTML or text: HTMLOUT.showHTML gets it. */
    public static boolean runScript() {
        ShadowWebView shadow = shadowOf(webView());
        String url = webUrl();
        // Only the HTML-dump script is answered; any other URL returns false.
        if (url == null || !url.startsWith("javascript:HTMLOUT.showHTML(")) {
            return false;
        }
        // the script runs in the page: the page's address stays
        ReflectionHelpers.setField(shadow, "lastUrl", page);
        ReflectionHelpers.setField(shadow, "originalUrl", page);
        // The HTML is fetched again from page over HTTP, because the web view holds no content.
        String html = fetch(page);
        // Anything before the first "<html" is dropped; without that tag, the whole text is
        // passed.
        html = html.contains("<html") ? html.substring(html.indexOf("<html")) : html;
        Object bridge = shadow.getJavascriptInterface("HTMLOUT");
        // The bridge is the app's own object, known here only as Object, so showHTML is called
        // reflectively.
        ReflectionHelpers.callInstanceMethod(bridge, "showHTML", ReflectionHelpers.ClassParameter.from(String.class, html));
        return true;
    }

    /**
     * Captures the cart the store page shows: Pay now, the cart page loads, its HTML goes to the app, and
     * the app runs until it leaves the store or shows a message.
     */
    public static boolean payNow(int button) {
        click(button);
        return browse(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Done when the store fragment is gone, when HomeActivity is no longer in front, or
            // when a dialog other than a progress spinner is showing.
            return !(AppDriver.topFragment() instanceof ProductWebViewFragment) || !(AppDriver.current() instanceof HomeActivity)
                    || dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
    }

    /**
     * In the open store, shows its cart page with these items (SKU:qty,...) and captures it from the cart
     * dialog's Review cart (= Pay now), up to the screen or message that follows, with its request answered.
     */
    public static boolean captureCart(String items) {
        page(page.replaceAll("(/store/\\d+/).*", "$1") + "cart?items=" + items);
        return payNow(R.id.btn_review_cart) && AppDriver.waitForServer();
    }

    /** Runs the app while its web view loads the pages it asks for and runs its scripts, until done holds. */
    public static boolean browse(BooleanSupplier done) {
        // Each poll first checks done, then loads any newly asked page and answers any HTML
        // request; the limit is 20000.
        return runUntil(() -> {
            if (done.getAsBoolean()) {
                return true;
            }
            load();
            runScript();
            return false;
        }, 20000);
    }

    /** The text of the stand-in's page at url. */
    public static String fetch(String url) {
        // Opens a real HTTP connection from the test JVM; any failure is rethrown as an
        // IllegalStateException.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String base() {
        return MFAWebService.baseUrl;
    }

    /** The stand-in fails the next request of name (a module, or "cartparser") once, as a server error. */
    public static void down(String name) {
        // This changes live state, so it affects only requests made after this call.
        StoreFlow.<JsonObject>shop("seed").getAsJsonArray("down").add(name);
    }

    /** The screen's web view meets a certificate error and the user taps the dialog's button; returns what the app told the page: "proceed" or "cancel". */
    public static String certificateError() {
        // A one-slot array lets the anonymous handler record the answer; it stays "" if the app
        // calls neither method.
        String[] answer = {""};
        // The SslError argument is null.
        shadowOf(webView()).getWebViewClient().onReceivedSslError(webView(), new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = "proceed";
            }

            @Override
            public void cancel() {
                answer[0] = "cancel";
            }
        }, null);
        AppDriver.idle();
        // button1 is the positive button of the dialog the app showed for the error.
        click(android.R.id.button1);
        return answer[0];
    }

    /** The stand-in's live state named field, which Shop keeps package-private: e.g. "seed", this launch's seed. */
    public static <T> T shop(String field) {
        // The field is read reflectively from StandInServer.shop.
        return ReflectionHelpers.getField(StandInServer.shop, field);
    }
}
