/*
 * Checks the product search screen reached from Home after Nigeria is chosen. Typing in the store
 * filter narrows the store list, and a chosen store plus a search word opens that store's page
 * with the word as its q parameter. The second test checks the toast shown when no store is chosen
 * and the field error shown when no word is given.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.HomeFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchProductFragmentTest {
    private static void openSearch() {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        HomeFlow.chooseCountry("Nigeria");
        AppDriver.click(R.id.btn_search_product);
        assertTrue(AppDriver.runUntilShown(SearchProductFragment.class));
    }

    @Test
    public void aStorePickedByTypingAndAWordOpenTheStoresSearchPage() {
        openSearch();
        AppDriver.click(R.id.btn_selectStore);
        // The store list comes from the server; this waits up to 5 seconds for the name to appear
        // on screen.
        AppDriver.runUntil(() -> AppDriver.screen().contains("Gadget Hub"), 5000);
        HomeFlow.type(R.id.et_search_store, "gad");
        // "gad" leaves a single row, so the list's joined text is exactly that one name.
        assertEquals("Gadget Hub", AppDriver.texts(AppDriver.view(R.id.lv_store)));
        HomeFlow.tap(AppDriver.view(R.id.lv_store), "Gadget Hub");
        HomeFlow.type(R.id.et_search_product, "phone");
        AppDriver.click(R.id.btn_search);
        assertTrue(AppDriver.runUntilShown(ProductWebViewFragment.class));
        // The webUrl is passed as the message so a failure shows the actual address.
        assertTrue(StoreFlow.webUrl(), StoreFlow.webUrl().endsWith("/store/13/?q=phone"));
    }

    @Test
    public void noStoreOrNoWordShowsItsMessage() {
        openSearch();
        AppDriver.click(R.id.btn_search);
        assertEquals(AppDriver.current().getString(R.string.select_store_msg), ShadowToast.getTextOfLatestToast());
        AppDriver.click(R.id.btn_selectStore);
        AppDriver.runUntil(() -> AppDriver.screen().contains("Demo Shop"), 5000);
        HomeFlow.tap(AppDriver.view(R.id.lv_store), "Demo Shop");
        AppDriver.click(R.id.btn_search);
        // A missing word is reported as an error on the text field, not as a toast like the
        // missing store.
        assertEquals(AppDriver.current().getString(R.string.enter_product_name), AppDriver.<EditText>view(R.id.et_search_product).getError().toString());
    }
}
