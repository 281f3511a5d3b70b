/*
 * Robolectric tests that the chosen language labels the screens, whether it is picked on the
 * first-run settings screen or later from the menu.
 */
package app.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.HomeFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.mfaandroid.SettingScreenAvtivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingFragmentTest {
    @Test
    public void theLanguageChosenAtTheFirstRunLabelsTheScreens() {
        // Launching without launchToHome lets the first-run settings screen come up before home.
        AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(AppDriver.runUntilShown(SettingScreenAvtivity.class));
        HomeFlow.saveLanguage("Français");
        HomeFlow.startShopping();
        assertTrue(AppDriver.runUntilShown(CategoryFilterFragment.class) && AppDriver.waitForServer());
        HomeFlow.chooseCountry("Nigeria");
        // The category is tapped by its French label, the one that home shows as Fashion in
        // English, and its store list must carry the French heading.
        HomeFlow.tap(AppDriver.view(R.id.category_grid), "Mode");
        AppDriver.runUntil(() -> AppDriver.screen().contains("Demo Shop"), 5000);
        assertTrue(AppDriver.screen(), AppDriver.screen().contains("Choisissez une boutique"));
        AppDriver.current().onBackPressed();
        AppDriver.runUntilShown(CategoryFilterFragment.class);
        String drawer = HomeFlow.openMenu();
        assertTrue(drawer, drawer.contains("Boutiques") && drawer.contains("Connexion") && drawer.contains("Bienvenue, invité"));
    }

    @Test
    public void aNewLanguageFromTheMenuSyncsHomeInItAndTheSavedOneJustGoesBack() {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        HomeFlow.menu(R.id.txt_setting);
        // English is saved first and home shows Fashion; saving French afterwards reloads the
        // categories under their French names.
        HomeFlow.saveLanguage("English");
        assertTrue(AppDriver.runUntilShown(CategoryFilterFragment.class));
        assertTrue(AppDriver.screen(), AppDriver.screen().contains("Fashion"));
        HomeFlow.menu(R.id.txt_setting);
        HomeFlow.saveLanguage("Français");
        assertTrue(AppDriver.runUntilShown(CategoryFilterFragment.class));
        String home = AppDriver.screen();
        // Fashion must be gone, not merely joined by the French labels.
        assertTrue(home, home.contains("Mode") && home.contains("Électronique") && !home.contains("Fashion"));
        String drawer = HomeFlow.openMenu();
        assertTrue(drawer, drawer.contains("Boutiques"));
    }
}
