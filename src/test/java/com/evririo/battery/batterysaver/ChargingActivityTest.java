/*
 * Checks the charging screen opened from the home screen's Charge tab: its three stage labels, the
 * charger source, the ring progress and the time label, and how they follow later readings. Each
 * test starts with a sticky unplugged reading at 50 and a started MainActivity. openCharge swaps
 * the sticky reading before the click, so the new screen starts from the reading under test. The
 * last test checks that tapping the ring starts the power usage screen only when some activity
 * handles it.
 */
package com.evririo.battery.batterysaver;

import static com.evririo.battery.batterysaver.Batteries.idle;
import static com.evririo.battery.batterysaver.Batteries.image;
import static com.evririo.battery.batterysaver.Batteries.reading;
import static com.evririo.battery.batterysaver.Batteries.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ChargingActivityTest {
    private MainActivity home;

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(reading(50, 0, 300));
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Opens the Charge tab as the home screen does. */
    private ChargingActivity openCharge(Intent reading) {
        // Replacing the sticky broadcast first means the charging screen's battery receiver gets
        // this reading when it registers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(reading);
        home.findViewById(R.id.llCharge).performClick();
        // Built from the intent the click started, so any extras the home screen put on it reach
        // the charging screen.
        ChargingActivity charge = Robolectric.buildActivity(ChargingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return charge;
    }

    private static String[] stages(Activity activity) {
        return new String[]{text(activity, R.id.txtfastcharge), text(activity, R.id.txtfullcharge), text(activity, R.id.txttricklecharge)};
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pluggedReadingShowsItsStageAndSource() {
        ChargingActivity charge = openCharge(reading(90, BatteryManager.BATTERY_PLUGGED_USB, 300));
        // At 90 the fast stage is done and the full stage is running.
        assertArrayEquals(new String[]{"Finished", "Ongoing", "Waiting"}, stages(charge));
        assertEquals("USB", text(charge, R.id.txtimgchargeicon));
        assertEquals(R.drawable.usb_32, image(charge.findViewById(R.id.imgchargeicon)));
        assertEquals(90, ((RingProgressBar) charge.findViewById(R.id.waveLoadingView)).getProgress());
        assertEquals("Charging Left :", text(charge, R.id.txtremaining));

        send(reading(90, 0, 300));
        // Unplugged, every stage waits, the source icon is hidden and the label switches to time
        // left.
        assertArrayEquals(new String[]{"Waiting", "Waiting", "Waiting"}, stages(charge));
        assertEquals(View.INVISIBLE, charge.findViewById(R.id.imgchargeiconLayout).getVisibility());
        assertEquals("Time Left :", text(charge, R.id.txtremaining));
    }

    @Test
    public void chargeStageBounds() {
        ChargingActivity charge = openCharge(reading(80, BatteryManager.BATTERY_PLUGGED_AC, 300));
        assertEquals("Ongoing", text(charge, R.id.txtfastcharge));
        assertEquals("AC", text(charge, R.id.txtimgchargeicon));
        send(reading(99, BatteryManager.BATTERY_PLUGGED_AC, 300));
        // The stage bounds: 80 is still fast, 99 is in the full stage, and only 100 moves on to
        // trickle.
        assertArrayEquals(new String[]{"Finished", "Ongoing", "Waiting"}, stages(charge));
        send(reading(100, BatteryManager.BATTERY_PLUGGED_AC, 300));
        assertArrayEquals(new String[]{"Finished", "Finished", "Ongoing"}, stages(charge));
    }

    @Test
    public void ringOpensPowerUsageOnlyWhereTheDeviceHasIt() throws Exception {
        // With activity checking on, starting an intent that nothing resolves would throw. A null
        // next activity therefore shows the click started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<ChargingActivity> controller = Robolectric.buildActivity(ChargingActivity.class).setup();
        View ring = controller.get().findViewById(R.id.waveLoadingView);
        shadowOf(controller.get()).clearNextStartedActivities();
        ring.performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        ComponentName usage = new ComponentName("com.android.settings", "com.android.settings.PowerUsageSummary");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(usage);
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_USAGE_SUMMARY);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter needs CATEGORY_DEFAULT, because an implicit startActivity only matches
        // activities that declare it.
        packages.addIntentFilterForActivity(usage, filter);
        // Pause and resume run before the second click, so a lookup made when the screen resumes
        // also sees the new activity.
        controller.pause().resume();
        ring.performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(controller.get()).getNextStartedActivity().getAction());
    }
}
