/*
 * Checks that a boot-completed broadcast, once delivered to the app's receiver, leads to
 * BatteryService being started.
 */
package com.evririo.battery.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryReceiverTest {

    @Test
    public void bootStartsBatteryService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcast delivery is queued on the main looper, so nothing has started until it idles.
        Batteries.idle();
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
