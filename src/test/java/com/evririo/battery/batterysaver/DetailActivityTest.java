/*
 * Checks the battery details screen reached from the home screen's details row. Each field shows
 * the reading with units added, and later readings update the screen while it stays open.
 */
package com.evririo.battery.batterysaver;

import static com.evririo.battery.batterysaver.Batteries.idle;
import static com.evririo.battery.batterysaver.Batteries.reading;
import static com.evririo.battery.batterysaver.Batteries.send;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheReading() {
        // Sent sticky before the home screen starts, so both screens get it when they register.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(reading(45, BatteryManager.BATTERY_PLUGGED_USB, 315));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home.findViewById(R.id.llbatttery_Details).performClick();
        DetailActivity details = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("45 %", text(details, R.id.txtdetail_level));
        assertEquals("Charging", text(details, R.id.txtdetail_status));
        assertEquals("Good", text(details, R.id.txtdetail_health));
        assertEquals("USB", text(details, R.id.txtdetail_source));
        // 315 tenths of a degree becomes 31.5 °C. The 4123 mV and Li-ion come from the fixed
        // extras in Batteries.reading.
        assertEquals("31.5 \u00B0C", text(details, R.id.txtdetail_temperature));
        assertEquals("4123 mV", text(details, R.id.txtdetail_voltage));
        assertEquals("Li-ion", text(details, R.id.txtdetail_technology));

        // send drains the main looper, so the open screen's receiver has handled the new reading
        // before the checks run.
        send(reading(44, 0, 300));
        assertEquals("44 %", text(details, R.id.txtdetail_level));
        assertEquals("Discharging", text(details, R.id.txtdetail_status));
    }
}
