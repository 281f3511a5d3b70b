/*
 * Robolectric tests of the side menu: each entry is opened through the opened helper and
 * identified by its URL or its screen class, and a logged-in user toggles notifications and logs
 * out.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.HomeFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.mfaandroid.HelpScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DrawerFragmentTest {
    /**
     * Opens a menu entry and names what came up: the default URL of a PaymentWebFragment, the
     * loaded URL of a ProductWebViewFragment, or else the simple class name of the top fragment.
     */
    private static String opened(int entry) {
        HomeFlow.menu(entry);
        AppDriver.idle();
        return AppDriver.topFragment() instanceof PaymentWebFragment ? ((PaymentWebFragment) AppDriver.topFragment()).defaultUrl
                : AppDriver.topFragment() instanceof ProductWebViewFragment ? StoreFlow.webUrl() : AppDriver.topFragment().getClass().getSimpleName();
    }

    @Test
    public void eachEntryOpensItsScreenAndStoresGoesBackHome() {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        assertTrue(HomeFlow.openMenu().contains("Welcome, guest"));
        assertEquals("LoginFragment", opened(R.id.txt_login));
        assertEquals("CategoryFilterFragment", opened(R.id.txt_stores));
        // Web entries are matched on how their URL ends, so the base that StoreFlow.base() returns
        // does not affect these checks.
        assertTrue(opened(R.id.txt_faq).endsWith("/index.php?file=c-faq"));
        assertTrue(opened(R.id.txt_deals).endsWith("/store/12/"));
        assertTrue(opened(R.id.txt_contactus).endsWith("/contactus"));
        assertTrue(opened(R.id.txt_track_order).endsWith("/index.php?file=c-trackorder"));
        assertEquals("LanguageSettingFragment", opened(R.id.txt_setting));
        // The arrow button must bring the home categories back.
        AppDriver.click(R.id.drawerButtonArrow);
        assertTrue(AppDriver.runUntilShown(CategoryFilterFragment.class));
        HomeFlow.menu(R.id.txt_howitworks);
        assertTrue(AppDriver.runUntilShown(HelpScreenActivity.class));
        AppDriver.<ViewPager>view(R.id.viewpager).setCurrentItem(4);
        AppDriver.idle();
        // On page 4 of the help pager the check button is invisible, and btn_shopping leads to the
        // categories.
        assertEquals(View.INVISIBLE, AppDriver.view(R.id.btn_check).getVisibility());
        AppDriver.click(R.id.btn_shopping);
        assertTrue(AppDriver.runUntilShown(CategoryFilterFragment.class));
    }

    @Test
    public void aUserSendsTheNotificationOptInAndLogsOut() throws Exception {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        assertTrue(StoreFlow.logIn());
        assertTrue(HomeFlow.openMenu(), HomeFlow.openMenu().contains("Welcome, Jane Doe"));
        // The seeded user 1001 is looked up in the shop's users map, and its push field is read by
        // reflection after each toggle.
        Object jane = StoreFlow.<Map<?, ?>>shop("users").get("1001");
        AppDriver.click(R.id.chk_notification);
        AppDriver.waitForServer();
        // The first toggle sends yes and the second sends no, each checked after the server has
        // answered.
        assertEquals("yes", ReflectionHelpers.getField(jane, "push"));
        AppDriver.click(R.id.chk_notification);
        AppDriver.waitForServer();
        assertEquals("no", ReflectionHelpers.getField(jane, "push"));
        assertEquals("NotificationFragment", opened(R.id.tv_notification));
        assertTrue(opened(R.id.txt_myaccount).contains("file=m-toolbarlogin"));
        // When logged in, the track-order entry opens a URL whose mob_red_url parameter carries
        // the track-order page with toolbar=yes.
        assertEquals(StoreFlow.base() + "/index.php?file=c-trackorder&toolbar=yes", Uri.parse(opened(R.id.txt_track_order)).getQueryParameter("mob_red_url"));
        assertEquals("CategoryFilterFragment", opened(R.id.txt_logout));
        // Logging out leads to the categories and empties the saved user id.
        assertEquals("", AppPrefs.getUserId(AppDriver.current()));
        assertTrue(HomeFlow.openMenu().contains("Welcome, guest"));
    }
}
