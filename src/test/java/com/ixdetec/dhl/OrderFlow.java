package com.ixdetec.dhl;

import static com.ixdetec.dhl.AppDriver.click;
import static com.ixdetec.dhl.AppDriver.runUntilShown;
import static com.ixdetec.dhl.AppDriver.view;
import static com.ixdetec.dhl.AppDriver.waitForServer;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragment.CartEditFragment;
import app.ui.fragment.CategoryFilterFragment;
import app.ui.fragment.CheckoutFragment;
import app.ui.fragment.CreateAddressFragment;
import app.ui.fragment.LoginFragment;
import app.ui.fragment.ProductWebViewFragment;
import app.ui.fragment.PurchaseSummaryFragment;
import app.ui.fragment.ShippingMethodFragment;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Shop;
import server.StandInServer;

/** Order flows: the seed user logged in, and a Demo Shop cart captured, as the user does them. */
public final class OrderFlow {
    public static final String BASE = System.getProperty("app.baseUrl", "http://localhost");

    /** Launches to Home and logs jane@example.com in through the drawer's Login. */
    public static boolean loginToHome() {
        AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN));
        click(R.id.txt_login);
        runUntilShown(LoginFragment.class);
        ((EditText) view(R.id.edt_username)).setText("jane@example.com");
        ((EditText) view(R.id.edt_password)).setText("secret1");
        ((EditText) view(R.id.edt_secret_word)).setText("blue");
        click(R.id.btn_login);
        waitForServer();
        return runUntilShown(CategoryFilterFragment.class);
    }

    /** From Home, opens the Demo Shop and captures its cart of items (SKU:qty,...) onto the cart screen. */
    public static boolean captureCart(String items) throws Exception {
        RecyclerView modules = view(R.id.home_module_list);
        modules.measure(0, 0);
        modules.layout(0, 0, 1000, 1000);
        modules.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_module).performClick();
        runUntilShown(ProductWebViewFragment.class);
        AppDriver.idle();
        payNow(items);
        return runUntilShown(CartEditFragment.class) && waitForServer();
    }

    /** On the store, taps Pay now and hands the app the store's cart page for items, as the page would. */
    public static void payNow(String items) throws Exception {
        click(R.id.imgbtn_paynow);
        WebView web = view(R.id.webviewfrag);
        String cart = BASE + "/store/12/cart?items=" + items;
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, cart, null);
        client.onPageFinished(web, cart);
        Object bridge = shadowOf(web).getJavascriptInterface("HTMLOUT");
        Method show = bridge.getClass().getMethod("showHTML", String.class);
        show.setAccessible(true);
        try (InputStream in = new URL(cart).openStream()) {
            show.invoke(bridge, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        waitForServer();
    }

    /** The texts of the latest dialog. */
    public static String dialogText() {
        return AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Picks the item at index in the latest choice dialog. */
    public static void pick(int index) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        AppDriver.idle();
    }

    /** Logs in, captures items and goes on from the cart to the shipping screen. */
    public static boolean toShipping(String items) throws Exception {
        loginToHome();
        captureCart(items);
        click(R.id.btn_checkout);
        return runUntilShown(ShippingMethodFragment.class) && waitForServer();
    }

    /** The stand-in's seed data for this launch, for a test to vary what the server offers. */
    public static JsonObject seed() throws Exception {
        Field seed = Shop.class.getDeclaredField("seed");
        seed.setAccessible(true);
        return (JsonObject) seed.get(StandInServer.shop);
    }

    /** On the shipping screen, chooses door to door and the first delivery instruction. */
    private static void doorToDoor() {
        click(R.id.btn_selectShippingMethod);
        pick(1);
        waitForServer();
        click(0);
    }

    /** From the shipping screen, door to door with the first instruction, then "Add a new address". */
    public static boolean toNewAddress() {
        doorToDoor();
        click(R.id.btn_selectShippingAddress);
        pick(1);
        return runUntilShown(CreateAddressFragment.class) && waitForServer();
    }

    /** Logs in, captures items, ships them door to door to the saved address and goes on to checkout. */
    public static boolean toCheckout(String items) throws Exception {
        toShipping(items);
        doorToDoor();
        click(R.id.btn_selectShippingAddress);
        pick(0);
        click(R.id.btn_review_purchase);
        runUntilShown(PurchaseSummaryFragment.class);
        waitForServer();
        click(R.id.btn_make_payment);
        return runUntilShown(CheckoutFragment.class) && waitForServer();
    }
}
