/*
 * Shared fixtures for the Robolectric tests: a complete battery reading, a way to post it as the
 * sticky broadcast, and lookups of the resource an ImageView's drawable was built from. send and
 * idle both drain the main looper, so a test sees everything a broadcast posted before it asserts.
 */
package com.evririo.battery.batterysaver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: battery broadcasts as the platform sends them, the image an ImageView shows, shared cases. */
final class Batteries {

    /** Screen timeouts in ms and the icon that both screens show for each; any other value shows 15 s. */
    static final int[] TIMEOUTS = {15000, 30000, 60000, 120000, 600000, 1800000, 45000};
    /**
     * Kept in the same order as TIMEOUTS, so TIMEOUT_ICONS[i] is the icon for TIMEOUTS[i]. The
     * last entry, 45000, is not a step and gets the 15 s icon.
     */
    static final int[] TIMEOUT_ICONS = {R.drawable.timeout_15s36, R.drawable.timeout_30s_36, R.drawable.timeout_1m_36,
            R.drawable.timeout_2m_36, R.drawable.timeout_10m_36, R.drawable.timeout_30m_36, R.drawable.timeout_15s36};

    /**
     * The scale is 100, so level is the percent. Status is charging exactly when plugged is above
     * 0. Temperature is in tenths of a degree, so 315 shows as 31.5. Voltage, health, presence and
     * technology are fixed.
     */
    static Intent reading(int level, int plugged, int temperature) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged > 0 ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    /** Sends the reading as the sticky battery broadcast and runs what it posts. */
    static void send(Intent reading) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(reading);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int image(ImageView view) {
        // Reads the resource id Robolectric records for the drawable, so the view must hold an
        // image set from a resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static int background(ImageView view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
