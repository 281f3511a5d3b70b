/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification that
 * opens the home screen when tapped. onMessageReceived takes the title, body and optional image
 * from the notification payload, or only the "body" entry from the data map. notifyWithImage loads
 * any image with Glide and then picks a big-picture or big-text style. buildAndShowNotification
 * posts the notification and saves its body. onNewToken stores each refreshed token in AppPrefs
 * and passes it to AppsFlyer.
 */
package com.ixdetec.dhl.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.DebugLog;
import com.ixdetec.dhl.mfaandroid.HomeActivity;

import java.util.Random;


public class HandleFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Shows a notification for the given text, waiting for the image to load first when a URI is
     * given; a null URI posts a big-text notification at once.
     */
    private void notifyWithImage(final String title, final String body, Uri imageUri) {
        //image loading asynchrously using Glide
        if (imageUri != null) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(HandleFirebaseMessagingService.this)
                    .asBitmap();
            requestBuilder.load(imageUri);

            //if image load has result,show notification with image
            requestBuilder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
                    bigStyle.bigPicture(resource);
                    bigStyle.setSummaryText(body);
                    // The downloaded bitmap serves as both the expanded picture and the large
                    // icon.
                    buildAndShowNotification(bigStyle, body, title, resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    //error loading image,show plain notification without image
                    buildAndShowNotification(new NotificationCompat.BigTextStyle().bigText(body), body, title, null);
                }
            });
        } else {
            //no image,show plain notification
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(body);
            buildAndShowNotification(bigStyle, body, title, null);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages whose data map carries the "af-uinstall-tracking" key produce no notification
        // at all.
        if (!(remoteMessage.getData().containsKey("af-uinstall-tracking"))) {

            // A notification payload takes priority, so when both are present the data map is
            // ignored. Data-only messages use the "body" entry with an empty title, which
            // buildAndShowNotification replaces with the app name, and they never carry an image.
            if (remoteMessage.getNotification() != null) {
                DebugLog.logDebug("FCM", "Message Notification Body: " + remoteMessage.getNotification().getBody());
                notifyWithImage(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getImageUrl());

            } else if (remoteMessage.getData().size() > 0) {
                DebugLog.logDebug("FCM", "message data" + remoteMessage.getData());
                notifyWithImage("", remoteMessage.getData().get("body"), null);
            }
        }
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        DebugLog.logDebug("FCM", "FirebaseToken: " + token);
        AppPrefs.setRegistrationId(getApplicationContext(), token);
        // Stores the new token and sets a flag marking that the device token needs updating.
        AppPrefs.setUpdateDeviceToken(getApplicationContext(), true);
        // Hands the same token to AppsFlyer for uninstall measurement.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }


    void buildAndShowNotification(NotificationCompat.Style style, final String body, final String title, Bitmap bitmap) {
        // The random value is both the PendingIntent request code and the notification id. Each
        // message therefore gets its own intent and entry rather than replacing the last one, and
        // FLAG_CANCEL_CURRENT only replaces an intent with the same code.
        final int notificationId = new Random().nextInt();
        final Intent homeScreen = new Intent(this, HomeActivity.class);
        // If HomeActivity is already in the task, the activities above it are finished and it
        // comes to the front.
        homeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, homeScreen, PendingIntent.FLAG_CANCEL_CURRENT);
        String channelId = AppPrefs.defaultLabel;
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Get the Bitmap image logo, Using the BitmapDrawable class
        BitmapDrawable appIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.icon);
        Bitmap useBitmap;
        if (bitmap != null) {
            useBitmap = bitmap;
        } else {
            useBitmap = appIcon.getBitmap();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.drawable.img_noti);
        notificationBuilder.setLargeIcon(useBitmap);
        // A null or empty title falls back to the app name.
        notificationBuilder.setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);

        notificationBuilder.setContentText(body);
        // Tapping the notification also dismisses it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setStyle(style);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // The entry is keyed by the app-name tag together with the random id, so cancelling it
        // later needs both.
        notificationManager.notify(getString(R.string.app_name), notificationId, notificationBuilder.build());
        // Runs after posting on both the image and the plain path, so every shown body is
        // recorded.
        AppUtils.saveNotification(this, body);
    }

}
