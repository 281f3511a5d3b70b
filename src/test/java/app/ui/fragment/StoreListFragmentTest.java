/*
 * Checks the store grid of a category. It covers the stores of the category in name order after
 * the banners, the letter index, the promotional badge on recycled cells, and what each banner
 * type does when tapped. Store category ids and banners are added to the server data through
 * Shop.nextSeed before HomeFlow opens Fashion.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.HomeFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Shop;

@RunWith(RobolectricTestRunner.class)
public class StoreListFragmentTest {
    @Test
    public void aCategoryListsItsStoresAToZWithTheirIndexAfterTheBanner() {
        Shop.nextSeed = seed -> {
            // cid holds category ids separated by commas; these edits add the second and third
            // stores to the grid so that three stores are listed.
            seed.getAsJsonArray("stores").get(1).getAsJsonObject().addProperty("cid", "2,1");
            seed.getAsJsonArray("stores").get(2).getAsJsonObject().addProperty("cid", "1");
        };
        HomeFlow.openCategory("Fashion");
        // The grid's joined text lists the banner's texts first, then the stores in name order.
        assertEquals("Summer sale | Up to 50% off | Auction House | Demo Shop | Free shipping on shoes to Nigeria | Gadget Hub",
                AppDriver.texts(AppDriver.view(R.id.gridView)));
        // The index holds one letter for each first letter present.
        assertEquals("A | D | G", AppDriver.texts(AppDriver.view(R.id.indexContainer)));
        // The featured store's cell, recycled for the banner, drops its badge.
        GridView grid = AppDriver.view(R.id.gridView);
        View cell = grid.getAdapter().getView(HomeFlow.position(grid, "Demo Shop"), null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.img_promotional_badge).getVisibility());
        // Rebinding the banner at position 0 into the Demo Shop cell must hide the badge; a
        // recycled cell would otherwise keep it.
        grid.getAdapter().getView(0, cell, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.img_promotional_badge).getVisibility());
    }

    private static JsonObject banner(String title, String type, String url, String menu, String login, String country) {
        // Single-quoted JSON is accepted because parseString reads leniently; the arguments are
        // pasted in unescaped, so they must not contain a quote.
        return JsonParser.parseString("{'title': {'EN': '" + title + "'}, 'image': 'http://x/b.png', 'type': '" + type + "', 'url': '" + url
                + "', 'position': '-1', 'app_marketing_country': '" + country + "', 'login_required': '" + login
                + "', 'site_detail_id': '', 'left_menu_val': '" + menu + "', 'app_marketing_code': 'C1', 'description': {'EN': ''}}").getAsJsonObject();
    }

    @Test
    public void aBannerDoesWhatItsTypeSays() {
        Shop.nextSeed = seed -> {
            seed.getAsJsonArray("marketing").add(banner("Blog", "EXTERNAL_LINK", "https://blog.example/", "", "0", ""));
            seed.getAsJsonArray("marketing").add(banner("Inbox", "SIDEBAR_MENU", "", "NOTIFICATION", "0", "10"));
            seed.getAsJsonArray("marketing").add(banner("Club", "INTERNAL_WEBVIEW", "", "", "1", ""));
            // The banner for country 11 must not appear in the grid, while the one for country 10
            // is shown and tapped later.
            seed.getAsJsonArray("marketing").add(banner("Ghana only", "EXTERNAL_LINK", "https://gh.example/", "", "0", "11"));
        };
        HomeFlow.openCategory("Fashion");
        GridView grid = AppDriver.view(R.id.gridView);
        assertFalse(AppDriver.texts(grid).contains("Ghana only"));
        // A null view is enough for performItemClick to run the grid's listener; an external link
        // starts an activity carrying the URL as its data.
        grid.performItemClick(null, HomeFlow.position(grid, "Blog"), 0);
        Intent external = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://blog.example/", external.getDataString());

        HomeFlow.tap(grid, "Summer sale");
        assertTrue(AppDriver.runUntilShown(ProductWebViewFragment.class));
        // The Summer sale banner from the base data opens store 12 searching for shoes.
        assertTrue(StoreFlow.webUrl(), StoreFlow.webUrl().endsWith("/store/12/?q=shoes"));
        AppDriver.current().onBackPressed();
        assertTrue(AppDriver.runUntilShown(StoreListFragment.class));

        HomeFlow.tap(AppDriver.view(R.id.gridView), "Inbox");
        assertTrue(AppDriver.runUntilShown(NotificationFragment.class));
        AppDriver.current().onBackPressed();
        assertTrue(AppDriver.runUntilShown(StoreListFragment.class));

        HomeFlow.tap(AppDriver.view(R.id.gridView), "Club");
        // The login-required banner sends a guest to login first and then on to the web page.
        assertTrue(AppDriver.runUntilShown(LoginFragment.class));
        StoreFlow.submitLogin("jane@example.com", "secret1", "blue");
        assertTrue(AppDriver.runUntilShown(PaymentWebFragment.class));
        String page = ((PaymentWebFragment) AppDriver.topFragment()).defaultUrl;
        // defaultUrl is read straight from the fragment; it must point at the toolbar login page
        // and end with the banner's marketing code C1.
        assertTrue(page, page.contains("file=m-toolbarlogin") && page.endsWith("&app_marketing_code=C1"));
    }
}
