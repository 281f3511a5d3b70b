/*
 * Checks push handling end to end. Three messages go straight into a messaging service set up by
 * Robolectric, then the shown notifications and the notification inbox are read. The messages are
 * a notification payload, a data-only body and a message with af-uinstall-tracking. Only the first
 * two must be shown and stored, and the inbox must list the later one first.
 */
package com.ixdetec.dhl.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.HomeFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;

import app.ui.fragment.NotificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HandleFirebaseMessagingServiceTest {
    @Test
    public void aPushIsShownAndStoredAndTheInboxListsTheMessagesNewestFirst() {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        assertTrue(StoreFlow.logIn());
        HandleFirebaseMessagingService service = Robolectric.setupService(HandleFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(), new RemoteMessage.Notification("Sale", "Shoes at half price", null)));
        // This data-only message has no title; the assertion expects ShopAbroad as its title.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("body", "Your order has shipped"), null));
        Map<String, String> uninstallCheck = new HashMap<>();
        uninstallCheck.put("af-uinstall-tracking", "1");
        uninstallCheck.put("body", "not shown");
        // This one carries af-uinstall-tracking, so it must be neither shown nor stored.
        service.onMessageReceived(new RemoteMessage(uninstallCheck, null));

        List<Notification> shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // No order is assumed among notifications, so both are joined and searched.
        assertEquals(2, shown.size());
        String first = shadowOf(shown.get(0)).getContentTitle() + " " + shadowOf(shown.get(0)).getContentText();
        String second = shadowOf(shown.get(1)).getContentTitle() + " " + shadowOf(shown.get(1)).getContentText();
        assertTrue(first + " / " + second, (first + second).contains("Sale Shoes at half price") && (first + second).contains("ShopAbroad Your order has shipped"));

        HomeFlow.menu(R.id.tv_notification);
        assertTrue(AppDriver.runUntilShown(NotificationFragment.class));
        // Waits, with a limit of 5000, until the inbox shows the first message.
        AppDriver.runUntil(() -> AppDriver.texts(AppDriver.view(R.id.rv_notification)).contains("Shoes"), 5000);
        String inbox = AppDriver.texts(AppDriver.view(R.id.rv_notification));
        // Newest first: the second message sent must come before the first, and the tracking
        // message must be absent.
        assertTrue(inbox, inbox.indexOf("Your order has shipped") < inbox.indexOf("Shoes at half price") && !inbox.contains("not shown"));
    }
}
