/*
 * Robolectric tests of how a request behaves when its token has to be replaced, cannot be
 * replaced, or the server cannot be reached, each judged by what the login flow leaves behind.
 */
package app.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;
import com.ixdetec.dhl.apputil.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebServiceRequestTest {
    @Test
    public void aRequestWithAnExpiredTokenGetsANewTokenAndIsSentAgain() {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        // The shop's tokens map is emptied before logging in; the test then requires the login to
        // finish and save user id 1001 all the same.
        StoreFlow.<Map<String, Long>>shop("tokens").clear();
        assertTrue(StoreFlow.logIn());
        assertEquals("1001", AppPrefs.getUserId(AppDriver.current()));
    }

    @Test
    public void aRequestWhoseTokenCannotBeRenewedEndsAsFailed() {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        StoreFlow.<Map<String, Long>>shop("tokens").clear();
        // With GenerateToken down as well, the login must end on the generic retry message and the
        // progress indicator must be hidden, not left spinning.
        StoreFlow.down("GenerateToken");
        AppDriver.click(R.id.txt_login);
        StoreFlow.submitLogin("jane@example.com", "secret1", "blue");
        assertTrue(AppDriver.runUntil(() -> AppDriver.screen().contains("Oops! Please try again."), 10000));
        assertFalse(AppDriver.progressShowing());
    }

    @Test
    public void aRequestThatCannotReachTheServerSaysTryAgain() {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        StandInServer.stop();
        AppDriver.click(R.id.txt_login);
        StoreFlow.submitLogin("jane@example.com", "secret1", "blue");
        assertTrue(AppDriver.runUntil(() -> AppDriver.screen().contains("Oops! Please try again."), 10000));
        // An empty user id shows nothing was saved from the failed login.
        assertEquals("", AppPrefs.getUserId(AppDriver.current()));
    }
}
