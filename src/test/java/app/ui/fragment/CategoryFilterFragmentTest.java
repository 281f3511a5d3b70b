/*
 * Robolectric tests of the home screen's category grid and home modules, checking which store list
 * or store page each one opens.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.HomeFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Shop;

@RunWith(RobolectricTestRunner.class)
public class CategoryFilterFragmentTest {
    @Test
    public void aCategoryOpensTheStoresOfItInTheChosenStoreCountry() {
        HomeFlow.openCategory("Electronics");
        assertTrue(AppDriver.topFragment() instanceof StoreListFragment);
        String stores = AppDriver.texts(AppDriver.view(R.id.gridView));
        // Demo Shop must be left out of the Electronics store list.
        assertTrue(stores, stores.contains("Gadget Hub") && !stores.contains("Demo Shop"));
    }

    @Test
    public void aHomeModuleOpensItsStoreElseTheFeaturedStores() {
        // Before launch, the seed's second home module gets an empty siteDetailId, so the two
        // modules cover both branches: one with a store id and one without.
        Shop.nextSeed = seed -> seed.getAsJsonArray("homeModules").get(1).getAsJsonObject().addProperty("siteDetailId", "");
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        HomeFlow.chooseCountry("Nigeria");
        RecyclerView modules = AppDriver.view(R.id.home_module_list);
        // Both modules must be on screen as children of the list before either is clicked.
        assertEquals(2, modules.getChildCount());
        modules.getChildAt(0).performClick();
        AppDriver.runUntilShown(ProductWebViewFragment.class);
        assertTrue(StoreFlow.webUrl(), StoreFlow.webUrl().endsWith("/store/12/"));
        AppDriver.current().onBackPressed();
        AppDriver.runUntilShown(CategoryFilterFragment.class);
        AppDriver.<RecyclerView>view(R.id.home_module_list).getChildAt(1).performClick();
        // The module with no store id falls back to a store list, which must show Demo Shop and
        // not Gadget Hub.
        AppDriver.runUntil(() -> AppDriver.topFragment() instanceof StoreListFragment
                && AppDriver.texts(AppDriver.view(R.id.gridView)).contains("Demo Shop"), 5000);
        String stores = AppDriver.texts(AppDriver.view(R.id.gridView));
        assertTrue(stores, stores.contains("Demo Shop") && !stores.contains("Gadget Hub"));
    }
}
