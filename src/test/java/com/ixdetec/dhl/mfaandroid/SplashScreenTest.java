/*
 * Launches the app through AppDriver under Robolectric and checks the startup path. It covers the
 * category sync to home, the update prompt, a changed-since sync against a fresh sync, the
 * no-network message, failed requests, and a view link carried to its store page. Before a launch,
 * each scenario sets Shop.nextSeed to an edit of the seed JSON. It then waits for screens or views
 * and asserts on screen text or toasts.
 */
package com.ixdetec.dhl.mfaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.HomeFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;

import app.ui.fragment.ProductWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Shop;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * One ACTION_MAIN intent, shared by the plain launches of several tests.
     */
    private static final Intent MAIN = new Intent(Intent.ACTION_MAIN);

    @Test
    public void firstLaunchSyncsTheStoresAndReachesHomeThroughLanguageAndTutorial() {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        String home = AppDriver.texts(AppDriver.current().getWindow().getDecorView());
        assertTrue(home, home.contains("Fashion") && home.contains("Electronics"));
    }

    @Test
    public void aNewerServerVersionOffersTheUpdateWhoseSkipGoesOnUnlessTheUpdateIsForced() {
        // Puts version 54 in the seed's token, so the wait below expects the update screen's skip
        // button.
        Shop.nextSeed = seed -> seed.getAsJsonObject("token").addProperty("api_app_version_android", "54");
        AppDriver.launch(MAIN);
        assertTrue(AppDriver.runUntil(() -> AppDriver.view(R.id.btn_skip) != null, 10000));
        assertEquals(View.VISIBLE, AppDriver.view(R.id.btn_skip).getVisibility());
        AppDriver.click(R.id.btn_skip);
        assertTrue(AppDriver.runUntilShown(SettingScreenAvtivity.class));

        // With api_app_force_update_android also set to 1, the same prompt appears, but its skip
        // button is GONE and update leads to the store-install message.
        Shop.nextSeed = seed -> {
            seed.getAsJsonObject("token").addProperty("api_app_version_android", "54");
            seed.getAsJsonObject("token").addProperty("api_app_force_update_android", "1");
        };
        AppDriver.launch(MAIN);
        assertTrue(AppDriver.runUntil(() -> AppDriver.view(R.id.btn_update) != null, 10000));
        assertEquals(View.GONE, AppDriver.view(R.id.btn_skip).getVisibility());
        AppDriver.click(R.id.btn_update);
        String shown = AppDriver.screen();
        assertTrue(shown, shown.contains(AppDriver.current().getString(R.string.msg_install_playstore_app)));
    }

    @Test
    public void aLaterLaunchSyncsWhatChangedSinceTheLastSyncAndANewStoreListTokenSyncsAfresh() {
        assertTrue(AppDriver.launchToHome(MAIN));
        // The first launch after the language screen stores the store list token (and syncs afresh).
        assertTrue(AppDriver.launchToHome(MAIN));
        // A new redirect token without its flag is no redirect.
        Shop.nextSeed = seed -> {
            seed.getAsJsonObject("token").remove("redirect_lang_screen_flag");
            seed.getAsJsonObject("token").addProperty("redirect_lang_screen_token", "lang-2");
        };
        assertTrue(AppDriver.launchToHome(MAIN));
        // The rename alone leaves Fashion on screen while serverupdatedt is unchanged.
        Shop.nextSeed = seed -> rename(seed);
        assertTrue(AppDriver.launchToHome(MAIN));
        assertTrue(AppDriver.screen(), AppDriver.screen().contains("Fashion"));
        Shop.nextSeed = seed -> {
            // Once serverupdatedt is moved later, the rename shows as Clothes. Marketplaces is
            // still listed, although this seed also drops categories[2].
            seed.getAsJsonObject("master").addProperty("serverupdatedt", "2024-02-01 10:00:00");
            rename(seed).remove(2);
        };
        assertTrue(AppDriver.launchToHome(MAIN));
        String home = AppDriver.screen();
        assertTrue(home, home.contains("Clothes") && home.contains("Marketplaces"));

        Shop.nextSeed = seed -> {
            // A new store_list_sync_token syncs afresh. This seed has no rename, so Fashion is
            // back, and Marketplaces no longer shows.
            seed.getAsJsonObject("token").addProperty("store_list_sync_token", "stores-2");
            seed.getAsJsonArray("categories").remove(2);
        };
        assertTrue(AppDriver.launchToHome(MAIN));
        home = AppDriver.screen();
        assertTrue(home, home.contains("Fashion") && !home.contains("Marketplaces"));
    }

    /**
     * Sets the English name of the first category to Clothes. It returns the categories array so
     * that a caller can chain more edits, as with remove(2).
     */
    private static JsonArray rename(JsonObject seed) {
        seed.getAsJsonArray("categories").get(0).getAsJsonObject().getAsJsonObject("cname").addProperty("EN", "Clothes");
        return seed.getAsJsonArray("categories");
    }

    @Test
    public void withoutANetworkTheLaunchShowsItsMessage() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info leaves ConnectivityManager reporting no network for
        // this launch.
        shadowOf(network).setActiveNetworkInfo(null);
        AppDriver.launch(MAIN);
        AppDriver.idle();
        String shown = AppDriver.screen();
        assertTrue(shown, shown.contains(AppDriver.current().getString(R.string.msg_no_network)));
    }

    @Test
    public void aFailedTokenRequestSaysSoAndClosesTheLaunchButAFailedUserFetchGoesOn() {
        // With GenerateToken in the seed's down list, the launch is expected to finish its
        // activity and show the oops_try_again toast.
        Shop.nextSeed = seed -> seed.getAsJsonArray("down").add("GenerateToken");
        AppDriver.launch(MAIN);
        assertTrue(AppDriver.runUntil(() -> AppDriver.current().isFinishing(), 10000));
        assertEquals(AppDriver.current().getString(R.string.oops_try_again), ShadowToast.getTextOfLatestToast());

        // Logging in first gives the next launch a user to fetch. With fetchUserInformation down,
        // that launch must still reach home.
        assertTrue(AppDriver.launchToHome(MAIN) && StoreFlow.logIn());
        Shop.nextSeed = seed -> seed.getAsJsonArray("down").add("fetchUserInformation");
        assertTrue(AppDriver.launchToHome(MAIN));
    }

    @Test
    public void aViewLinkOpensItsStoreAfterTheLaunch() {
        // The link carries siteDetailIDMobile=13. After the language and start-shopping steps, the
        // product web view is expected to load a URL ending in /store/13/.
        AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/app?siteDetailIDMobile=13")));
        assertTrue(AppDriver.runUntilShown(SettingScreenAvtivity.class));
        HomeFlow.saveLanguage("English");
        HomeFlow.startShopping();
        assertTrue(AppDriver.runUntilShown(ProductWebViewFragment.class));
        assertTrue(StoreFlow.webUrl(), StoreFlow.webUrl().endsWith("/store/13/"));
    }
}
