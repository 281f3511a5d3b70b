package com.ixdetec.dhl.mfaandroid;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixdetec.dhl.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Test
    public void firstLaunchSyncsTheStoresAndReachesHomeThroughLanguageAndTutorial() {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
        String home = AppDriver.texts(AppDriver.current().getWindow().getDecorView());
        assertTrue(home, home.contains("Fashion") && home.contains("Electronics"));
    }
}
