/*
 * Exercises the in-app store browser. It covers opening a store, stepping through its history,
 * refreshing, the cart prompt on a cart page, a notice raised by page script, and pay-now capture
 * of the cart into the cart screen. Stores are opened by list position through StoreFlow. Server
 * data is changed per test, either through Shop.nextSeed before a launch or through
 * StoreFlow.down. Script callbacks are called on the HTMLOUT interface by reflection, and the web
 * view client's URL interception is called directly.
 */
package app.ui.fragment;

import static com.ixdetec.dhl.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.Shop;

@RunWith(RobolectricTestRunner.class)
public class ProductWebViewFragmentTest {
    @Before
    public void home() {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
    }

    @Test
    public void aStoreShowsItsHintMovesThroughItsHistoryAndOffersTheCartOnItsCartPage() throws Exception {
        WebView web = StoreFlow.openStore(0);
        // The cart URL holds one SHOE1; loading it is expected to show both the review-cart button
        // and a dialog.
        String home = StoreFlow.base() + "/store/12/", cart = home + "cart?items=SHOE1:1";
        assertEquals(home, web.getUrl());
        assertTrue(StoreFlow.hint, StoreFlow.hint.contains("Pay now"));
        StoreFlow.page(cart);
        assertTrue(AppDriver.screen(), AppDriver.view(R.id.btn_review_cart) != null && ShadowDialog.getLatestDialog().isShowing());
        // Continuing to shop returns to home, so the history now holds home then cart, which the
        // right and left buttons step through.
        click(R.id.continue_shopping_btn);
        assertEquals(home, web.getUrl());
        click(R.id.imgbtn_right);
        assertEquals(cart, web.getUrl());
        click(R.id.imgbtn_left);
        assertEquals(home, web.getUrl());
        click(R.id.imgbtn_refresh);
        // Under Robolectric a reload is only counted, so one click gives exactly one invocation.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // The page's script asks for the notice on its own thread.
        Thread script = new Thread(() -> ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("HTMLOUT"), "showAlertMessage"));
        script.start();
        script.join();
        AppDriver.idle();
        assertTrue(AppDriver.screen(), AppDriver.screen().contains(AppDriver.current().getString(R.string.item_cannot_added)));
        // button1 is the dialog's positive button; after it, a certificate error must be cancelled
        // and lead back to Home.
        click(android.R.id.button1);
        assertEquals("cancel", StoreFlow.certificateError());
        assertTrue(AppDriver.runUntilShown(CategoryFilterFragment.class));
    }

    @Test
    public void payNowCapturesTheCartIntoTheCartScreen() {
        assertTrue(StoreFlow.logIn());
        StoreFlow.openStore(0);
        // The cart parser's first answer is a server error; the next attempt gets the cart.
        StoreFlow.down("cartparser");
        assertTrue(StoreFlow.payNow(R.id.imgbtn_paynow));
        assertTrue(AppDriver.runUntilShown(CartEditFragment.class) && AppDriver.waitForServer());
        String cart = AppDriver.screen();
        assertTrue(cart, cart.contains("Red running shoes") && cart.contains("Blue T-shirt"));
    }

    @Test
    public void aGuestLogsInAfterPayNowAndTheCartResumes() {
        // nextSeed changes server data for the next launch, which is why the app is launched again
        // here after @Before. With the order summary setting at "no", a guest's pay now goes to
        // login and then straight to the cart.
        Shop.nextSeed = seed -> seed.getAsJsonObject("settings").addProperty("displayordersummary", "no");
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        StoreFlow.openStore(0);
        assertTrue(StoreFlow.payNow(R.id.imgbtn_paynow));
        assertTrue(AppDriver.runUntilShown(LoginFragment.class));
        StoreFlow.submitLogin("jane@example.com", "secret1", "blue");
        assertTrue(AppDriver.runUntilShown(CartEditFragment.class) && AppDriver.waitForServer());
        assertTrue(AppDriver.screen(), AppDriver.screen().contains("Red running shoes"));
    }

    @Test
    public void anEmptyCartAnOverLimitCartAndAnOverweightCartShowTheirMessages() {
        StoreFlow.openStore(0);
        // Each row is an items string in SKU:count form and its expected message: an empty cart,
        // 11 TEE1 against a limit of 10, and one BENCH1 that cannot be shipped.
        String[][] cases = {{"", "No items were found in your cart."}, {"TEE1:11", "at most 10 items"}, {"BENCH1:1", "cannot be shipped"}};
        // The session cookie is set before the loop so the last check can show that the failed
        // captures removed it.
        CookieManager.getInstance().setCookie(StoreFlow.base(), "session=1");
        for (String[] c : cases) {
            assertTrue(StoreFlow.captureCart(c[0]));
            assertTrue(AppDriver.screen(), AppDriver.screen().contains(c[1]));
            ShadowDialog.getLatestDialog().dismiss();
        }
        // After every refused cart the store page must still be on top.
        assertTrue(AppDriver.topFragment() instanceof ProductWebViewFragment);
        assertNull(CookieManager.getInstance().getCookie(StoreFlow.base()));
    }

    @Test
    public void eBayGetsItsSyncedButtonScriptWhoseCartReachesTheCartScreen() {
        assertTrue(StoreFlow.logIn());
        WebView web = StoreFlow.openStore(2, "Auction House");
        String add = StoreFlow.base() + "/store/99/add?sku=LAMP1";
        // A true return means the add URL is intercepted, and the web view is given a script to
        // load in its place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, add));
        AppDriver.idle();
        String js = shadowOf(web).getLastLoadedUrl();
        // The loaded URL carries the script base64-encoded inside atob('…'); the regex keeps only
        // that argument, which is decoded to check the callback the script calls.
        String script = new String(Base64.decode(js.replaceAll(".*atob\\('([^']*)'\\).*", "$1"), Base64.DEFAULT));
        assertTrue(script, script.contains("HTMLOUT.handleWalmartResponse"));
        // The store's cart page body is fed to that callback, as the script would pass it, so the
        // capture reaches the cart screen.
        ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("HTMLOUT"), "handleWalmartResponse",
                ReflectionHelpers.ClassParameter.from(String.class, StoreFlow.fetch(StoreFlow.base() + "/store/99/cart")));
        assertTrue(AppDriver.runUntilShown(CartEditFragment.class) && AppDriver.waitForServer());
        assertTrue(AppDriver.screen(), AppDriver.screen().contains("Vintage lamp"));
    }
}
