/*
 * Drives the app from launch to the notifications screen and checks what its inbox list shows. The
 * first test puts a forty-day-old message straight into the notification store and saves another
 * through AppUtils. It then launches with a "body" extra and expects that body first, the saved
 * message after it, and the old message gone. The second test launches with nothing stored and
 * expects the empty-inbox message to be visible.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.HomeFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.database.NotificationDao;
import com.ixdetec.dhl.model.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    @Test
    public void theLaunchDeletesOldMessagesAndStoresTheBodyOfTheNotificationItOpens() {
        Notification old = new Notification();
        old.setMessage("Last season's sale");
        // 40L keeps the product in long: 40 × 24 × 3600 × 1000 = 3,456,000,000 ms, which is past
        // int's 2,147,483,647 and would overflow.
        old.setTime(String.valueOf(System.currentTimeMillis() - 40L * 24 * 3600 * 1000));
        new NotificationDao(RuntimeEnvironment.getApplication()).insert(old);
        AppUtils.saveNotification(RuntimeEnvironment.getApplication(), "Welcome aboard");
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN).putExtra("body", "New stores added")));
        assertTrue(StoreFlow.logIn());
        HomeFlow.menu(R.id.tv_notification);
        assertTrue(AppDriver.runUntilShown(NotificationFragment.class));
        // The list fills after the screen shows, so this waits up to 5 seconds for the saved
        // message; its result is not asserted, because the next assertion carries the check.
        AppDriver.runUntil(() -> AppDriver.texts(AppDriver.view(R.id.rv_notification)).contains("Welcome"), 5000);
        String inbox = AppDriver.texts(AppDriver.view(R.id.rv_notification));
        // The inbox text is passed as the assertion message so that a failure prints what was
        // actually listed.
        assertTrue(inbox, inbox.startsWith("New stores added") && inbox.contains("Welcome aboard") && !inbox.contains("Last season"));
    }

    @Test
    public void anEmptyInboxSaysSo() {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        assertTrue(StoreFlow.logIn());
        HomeFlow.menu(R.id.tv_notification);
        assertTrue(AppDriver.runUntilShown(NotificationFragment.class));
        // The empty state has no text to wait for, so idle gives the looper 300 ms before the
        // visibility is read.
        AppDriver.idle();
        assertEquals(View.VISIBLE, AppDriver.view(R.id.txtEmptyMessage).getVisibility());
    }
}
