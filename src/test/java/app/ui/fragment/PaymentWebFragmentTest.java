/*
 * Checks the in-app web page screen reached from login links, the drawer and a help entry. Each
 * test reaches the screen from Home through the @Before method. Page content is checked by
 * fetching from the server the URL the web view was asked to load. The web view client's URL
 * interception and the HTMLOUT JavaScript interface are called directly, as a page would call
 * them. The sign-up test submits the form itself over HTTP and hands the redirect target back to
 * the app, the way the page would after a post.
 */
package app.ui.fragment;

import static com.ixdetec.dhl.AppDriver.click;
import static com.ixdetec.dhl.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;
import com.ixdetec.dhl.apputil.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PaymentWebFragmentTest {
    @Before
    public void home() {
        // Every test needs Home, so a launch that does not reach it fails here, before any step of
        // the test runs.
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
    }

    /** The page the web view was last asked for, as the stand-in serves it. */
    private static String shownPage() {
        // load lets the web view take its URL first; the body is then fetched from the server for
        // that same URL, so the assertions read the page text rather than the web view.
        StoreFlow.load();
        return StoreFlow.fetch(StoreFlow.webUrl());
    }

    @Test
    public void signingUpOnTheWebPageSavesTheEncryptedUserAndReturnsHome() throws Exception {
        click(R.id.txt_login);
        click(R.id.btn_create_new_account);
        assertTrue(AppDriver.runUntilShown(PaymentWebFragment.class));
        assertTrue(shownPage().contains("<form method=\"post\""));
        // Redirects are off so that the sign-up response's Location header can be read and passed
        // to StoreFlow.page, which loads that target in the app's web view.
        HttpURLConnection post = (HttpURLConnection) new URL(StoreFlow.base() + "/index.php?file=m-signup").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The @ in the address is form-encoded as %40; the assertions below expect it saved
            // decoded.
            out.write("first_name=Sam&last_name=Lee&email=sam%40example.com&password=pw1&secret=red&country=11".getBytes(StandardCharsets.UTF_8));
        }
        StoreFlow.page(post.getHeaderField("Location"));
        assertTrue(StoreFlow.browse(() -> AppDriver.topFragment() instanceof CategoryFilterFragment));
        // 1002 is the id the server gives the new account; these three values show the app stored
        // the signed-up user in AppPrefs, with the full name built from first and last name.
        assertEquals("1002", AppPrefs.getUserId(AppDriver.current()));
        assertEquals("sam@example.com", AppPrefs.getEmailAddress(AppDriver.current()));
        assertEquals("Sam Lee", AppPrefs.getUsername(AppDriver.current()));
    }

    @Test
    public void forgotPasswordsLoginLinkReturnsToTheLoginScreen() {
        click(R.id.txt_login);
        click(R.id.txt_forgot_login_details);
        assertTrue(AppDriver.runUntilShown(PaymentWebFragment.class));
        assertTrue(shownPage().contains("Forgot password"));
        // Loading the login page in the web view is expected to bring back the native
        // LoginFragment instead of showing the page.
        StoreFlow.page(StoreFlow.base() + "/index.php?file=m-login");
        assertTrue(AppDriver.runUntilShown(LoginFragment.class));
        click(R.id.txt_forgot_login_details);
        assertTrue(AppDriver.runUntilShown(PaymentWebFragment.class));
        // On the second visit a certificate error is raised; the app must answer it with cancel
        // and then return to login.
        assertEquals("cancel", StoreFlow.certificateError());
        assertTrue(AppDriver.runUntilShown(LoginFragment.class));
    }

    @Test
    public void aPayPalPaymentPageReportsTheUnpaidPaymentToTheServer() {
        click(R.id.txt_faq);
        assertTrue(AppDriver.runUntilShown(PaymentWebFragment.class));
        StoreFlow.load();
        WebView web = StoreFlow.webView();
        // Calls the interception with a payment URL carrying order 100045, as the page would on
        // navigating; the server is then expected to serve a not-completed notice for that order.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StoreFlow.base()
                + "/index.php?file=p-cust_paypal_payment_mobile&order_id=100045&currency_code=USD&amount=41.50&merchant_name=Shop&description=Cart");
        AppDriver.waitForServer();
        String page = shownPage();
        assertTrue(page, page.contains("The PayPal payment for order 100045 was not completed."));
    }

    @Test
    public void theDrawerOpensTheAccountPagesWithTheEncryptedLoginAndTheDeals() {
        assertTrue(StoreFlow.logIn());
        // Each row pairs a drawer entry with text its page must contain; the account row depends
        // on the login above.
        Object[][] pages = {{R.id.txt_myaccount, "Jane Doe, wallet balance $500.00"}, {R.id.txt_track_order, "<title>Track orders"},
                {R.id.txt_faq, "How does it work?"}, {R.id.txt_contactus, "<title>contactus"}};
        for (Object[] p : pages) {
            click((int) p[0]);
            assertTrue(AppDriver.runUntilShown(PaymentWebFragment.class));
            String page = shownPage();
            assertTrue(page, page.contains((String) p[1]));
        }
        // Deals opens the product web view instead, at store 12's address.
        click(R.id.txt_deals);
        assertTrue(AppDriver.runUntilShown(ProductWebViewFragment.class));
        assertEquals(StoreFlow.base() + "/store/12/", StoreFlow.webUrl());
    }

    @Test
    public void openSiteFromAPageOpensThatStoreOrSaysItIsNotRegistered() {
        click(R.id.txt_faq);
        assertTrue(AppDriver.runUntilShown(PaymentWebFragment.class));
        StoreFlow.load();
        // The interface is fetched by the name the app registered it under, and its methods are
        // reached by reflection, by name only.
        Object bridge = shadowOf(StoreFlow.webView()).getJavascriptInterface("HTMLOUT");
        // Store id 77 is expected to be unknown to the server and gives the not-registered dialog,
        // which is dismissed before 13 is tried; 13 opens its store.
        ReflectionHelpers.callInstanceMethod(bridge, "openSite", ReflectionHelpers.ClassParameter.from(String.class, "77"));
        AppDriver.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("This site is not registered with us."));
        dialog.dismiss();
        ReflectionHelpers.callInstanceMethod(bridge, "openSite", ReflectionHelpers.ClassParameter.from(String.class, "13"));
        assertTrue(AppDriver.runUntilShown(ProductWebViewFragment.class));
        assertEquals(StoreFlow.base() + "/store/13/", StoreFlow.webUrl());
        // Gadget Hub requires the app's headers on its pages
        assertEquals("com.ixdetec.dhl", shadowOf(StoreFlow.webView()).getLastAdditionalHttpHeaders().get("X-Requested-With"));
    }
}
