/*
 * Runs the app from a launcher intent up to Home with screen printing on, and fails the run if
 * Home never comes up.
 */
package com.ixdetec.dhl;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -q test -Dtest=AppLauncher`. Starts the backend stand-in, launches the app from
 * its launcher and runs it up to Home, printing each screen it passes (activity, top fragment,
 * the texts shown). On a first run it saves the offered language and starts shopping from the
 * tutorial's last page, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        // Set before launching, so every screen on the way to Home is printed.
        AppDriver.print = true;
        assertTrue("Home is up", AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
    }
}
