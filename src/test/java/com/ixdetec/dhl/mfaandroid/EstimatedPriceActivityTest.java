/*
 * Checks that a guest who taps Pay now in the first home module's store gets the estimated price
 * screen, and that its proceed button leads to login.
 */
package com.ixdetec.dhl.mfaandroid;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.ui.fragment.LoginFragment;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EstimatedPriceActivityTest {
    @Test
    public void aGuestsPayNowShowsTheEstimateAndProceedGoesToLogin() {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        StoreFlow.openStore(0);
        // payNow returns once HomeActivity is left for the estimate screen.
        assertTrue(StoreFlow.payNow(R.id.imgbtn_paynow));
        assertTrue(AppDriver.runUntilShown(EstimatedPriceActivity.class) && AppDriver.waitForServer());
        String estimate = AppDriver.texts(AppDriver.current().getWindow().getDecorView());
        assertTrue(estimate, estimate.contains("Estimated order summary for Nigeria") && estimate.contains("Estimated Total"));
        AppDriver.click(R.id.btn_proceed);
        assertTrue(AppDriver.runUntilShown(LoginFragment.class));
    }
}
