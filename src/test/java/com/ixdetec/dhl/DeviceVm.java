/*
 * A JUnit run listener that sets the VM name system property once, at the start of the run, before
 * any test loads the app.
 */
package com.ixdetec.dhl;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Robolectric runs the app on the JVM. Retrofit picks its Android platform (callbacks on the main
 * looper, as on a device) by the VM's name, so the run names the device's VM before any test.
 */
public class DeviceVm extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        System.setProperty("java.vm.name", "Dalvik");
    }
}
