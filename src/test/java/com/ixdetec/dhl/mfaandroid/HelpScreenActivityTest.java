/*
 * Runs a first launch through the language screen into a five-page tutorial pager, and checks that
 * the indicator hides on the last page and that back steps one page. It then leaves through
 * btn_check and btn_shopping to the category screen. A second main launch must then land in
 * HomeActivity instead of the tutorial.
 */
package com.ixdetec.dhl.mfaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.HomeFlow;
import com.ixdetec.dhl.R;

import app.ui.fragment.CategoryFilterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenActivityTest {
    @Test
    public void fivePagesTheLastStartsShoppingAndDontShowAgainSkipsTheTutorialNextTime() {
        AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(AppDriver.runUntilShown(SettingScreenAvtivity.class));
        HomeFlow.saveLanguage("English");
        assertTrue(AppDriver.runUntilShown(HelpScreenActivity.class));
        ViewPager pager = AppDriver.view(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        AppDriver.idle();
        assertEquals(View.GONE, AppDriver.view(R.id.indicator).getVisibility());
        // On the last page, back moves the pager to page 3 instead of closing the screen, and the
        // indicator that was hidden on page 4 shows again.
        AppDriver.current().onBackPressed();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, AppDriver.view(R.id.indicator).getVisibility());
        pager.setCurrentItem(4);
        AppDriver.idle();
        AppDriver.click(R.id.btn_check);
        AppDriver.click(R.id.btn_shopping);
        assertTrue(AppDriver.runUntilShown(CategoryFilterFragment.class));

        AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        // Waits for whichever appears first, the tutorial or the category screen, so that the
        // assertion below can tell which one this launch reached.
        assertTrue(AppDriver.runUntil(() -> AppDriver.current() instanceof HelpScreenActivity
                || AppDriver.topFragment() instanceof CategoryFilterFragment, 20000));
        assertTrue(AppDriver.current() instanceof HomeActivity);
    }
}
