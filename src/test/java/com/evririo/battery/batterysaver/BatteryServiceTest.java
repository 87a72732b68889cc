/*
 * Drives BatteryService with battery broadcasts and checks what it produces: the status
 * notification under id 10000, alerts under id 10001, the time estimates it stores in default
 * shared preferences, and the home screen it may start. Each test gets a freshly created service.
 * setUp puts MEMORY_FLAG far in the future, so only tests that lower it see the memory alert.
 * Readings go through Batteries.send, which drains the main looper, so every notification and
 * preference change is in place when the assertions run.
 */
package com.evririo.battery.batterysaver;

import static com.evririo.battery.batterysaver.Batteries.reading;
import static com.evririo.battery.batterysaver.Batteries.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evririo.battery.batterysaver.profiles.PowerModes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {
    /**
     * Titles of the four alerts, as read from R.id.title in the alert's content view.
     */
    private static final String HEAT = "Phone temperature is too high";
    private static final String LOW = "Battery level less than 30%";
    private static final String MEMORY = "Secret power consumption apps detected";
    private static final String CHARGER = "Want Battery Saver?";

    private Application app;
    private NotificationManager notifications;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The daily memory alert is kept out unless a test asks for it.
        prefs.edit().putLong("MEMORY_FLAG", Long.MAX_VALUE).commit();
        Robolectric.buildService(BatteryService.class).create();
    }

    /**
     * Inflates the notification's RemoteViews into a throwaway parent so their texts can be read.
     */
    private View content(Notification notification) {
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The title of the alert now showing, which is then cleared; null when none shows. */
    private String alert(Intent reading) {
        send(reading);
        Notification notification = shadowOf(notifications).getNotification(10001);
        if (notification == null) {
            return null;
        }
        // Cancelling means a later call sees only an alert posted for its own reading. A null
        // result there therefore shows the service did not post again.
        notifications.cancel(10001);
        return text(content(notification), R.id.title);
    }

    @Test
    public void statusNotificationShowsLevelIconAndEstimate() {
        send(reading(57, 0, 315));
        Notification status = shadowOf(notifications).getNotification(10000);
        assertEquals(app.getResources().getIdentifier("b_57", "drawable", app.getPackageName()),
                status.getSmallIcon().getResId());
        View view = content(status);
        assertEquals("Time Left", text(view, R.id.title));
        // Before a first step the built-in rate of 6 minutes a percent applies: 57 × 6 min.
        assertEquals("05 h 42 m", text(view, R.id.text));
        assertEquals("57%", text(view, R.id.remaining_battery_percent_txt));
        assertEquals("31.5\u2103", text(view, R.id.temperature_txt));
        // The stored text is what the home screen shows as time left.
        assertEquals("05 h 42 m", prefs.getString("prediction_estimates_discharging", null));

        send(reading(57, 1, 315));
        // Plugged: 43 percent to full at the built-in 90 s a percent.
        assertEquals("01 h 04 m", prefs.getString("prediction_estimates_charging", null));
        assertEquals("Charging Left", text(content(shadowOf(notifications).getNotification(10000)), R.id.title));
    }

    @Test
    public void estimateFollowsTheRateOfOnePercentSteps() {
        send(reading(80, 0, 300));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        send(reading(79, 0, 300));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        send(reading(78, 0, 300));
        // Two steps of 4 minutes give 4 minutes a percent, and 78 × 4 min is 312 min.
        assertEquals("05 h 12 m", prefs.getString("prediction_estimates_discharging", null));
        // The average spans the latest three steps: (4 + 4 + 10) / 3 = 6 minutes a percent.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        send(reading(77, 0, 300));
        // 77 × 6 min is 462 min.
        assertEquals("07 h 42 m", prefs.getString("prediction_estimates_discharging", null));
    }

    @Test
    public void heatAndLowBatteryAlertsFireOnceUntilRearmed() {
        // Temperatures are tenths of a degree. 41.1 fires the heat alert, 39.0 does not rearm it,
        // and only after 37.9 does 41.1 fire again.
        assertEquals(HEAT, alert(reading(50, 0, 411)));
        assertNull(alert(reading(50, 0, 411)));
        assertNull(alert(reading(50, 0, 390)));
        assertNull(alert(reading(50, 0, 411)));
        alert(reading(50, 0, 379));
        assertEquals(HEAT, alert(reading(50, 0, 411)));

        // Level 29 fires the low battery alert. 30 keeps it quiet, and only 31 rearms it.
        assertEquals(LOW, alert(reading(29, 0, 300)));
        assertNull(alert(reading(29, 0, 300)));
        assertNull(alert(reading(30, 0, 300)));
        assertNull(alert(reading(29, 0, 300)));
        alert(reading(31, 0, 300));
        assertEquals(LOW, alert(reading(29, 0, 300)));
    }

    @Test
    public void memoryAlertOncePerDay() {
        // MEMORY_FLAG holds the time the memory alert is next due. 1 is long past, so the next
        // reading fires it.
        prefs.edit().putLong("MEMORY_FLAG", 1L).commit();
        assertEquals(MEMORY, alert(reading(50, 0, 300)));
        assertNull(alert(reading(50, 0, 300)));
        // After firing, the due time moves at least 23 hours ahead, which is why the second
        // reading stays quiet.
        assertTrue(prefs.getLong("MEMORY_FLAG", 0) > System.currentTimeMillis() + 23 * 3600 * 1000L);
        prefs.edit().putLong("MEMORY_FLAG", 1L).commit();
        assertEquals(MEMORY, alert(reading(50, 0, 300)));
    }

    @Test
    public void chargerAlertOncePerPlugIn() {
        // The first plugged reading fires the charger offer. It stays quiet while plugged and
        // rearms after an unplugged reading.
        assertEquals(CHARGER, alert(reading(50, 1, 300)));
        assertNull(alert(reading(51, 1, 300)));
        alert(reading(51, 0, 300));
        assertEquals(CHARGER, alert(reading(51, 1, 300)));
    }

    @Test
    public void alertIsLoudAndOpensOptimizeScreen() {
        // Level 20 is under 30, so the low battery alert is posted.
        send(reading(20, 0, 300));
        Notification alert = shadowOf(notifications).getNotification(10001);
        Intent tap = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(OptimizeActivity.class.getName(), tap.getComponent().getClassName());
        // Importance is read from the channel the alert was posted on.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(alert.getChannelId()).getImportance());
    }

    @Test
    public void plugInOpensTheHomeScreenOnceUnlessTurnedOff() {
        send(reading(50, 0, 300)); // the first broadcast only records startflag
        send(reading(50, 1, 300));
        send(reading(50, 0, 300));
        // Activities started by the first plug-in are dropped, so only the second unplug and
        // plug-in cycle is counted.
        shadowOf(app).clearNextStartedActivities();
        send(reading(50, 1, 300));
        send(reading(51, 1, 300));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The second plugged reading at 51 starts nothing more, so one plug-in opens the home
        // screen exactly once.
        assertNull(shadowOf(app).getNextStartedActivity());

        // With connecting_plug true, a full unplug and plug-in cycle starts no activity.
        prefs.edit().putBoolean("connecting_plug", true).commit();
        send(reading(51, 0, 300));
        send(reading(51, 1, 300));
        send(reading(52, 1, 300));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void exemptCountryGetsEstimatesOnly() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("cn");
        // Emptying the manager first means the size check counts only what this reading caused.
        notifications.cancelAll();
        send(reading(20, 1, 450));
        // With SIM country cn nothing is posted, even for a low, hot reading, yet the estimate is
        // still stored: 80 percent to full at 90 s a percent is 2 h.
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("02 h 00 m", prefs.getString("prediction_estimates_charging", null));
    }

    @Test
    public void countryExemption() {
        // The check ignores letter case and treats null as not exempt.
        assertTrue(PowerModes.isExemptCountryCode("cn"));
        assertTrue(PowerModes.isExemptCountryCode("IR"));
        assertFalse(PowerModes.isExemptCountryCode("US"));
        assertFalse(PowerModes.isExemptCountryCode(null));
    }

    @Test
    public void statusNotificationTurnedOffInSettingsIsCancelled() {
        send(reading(57, 0, 300));
        Settings settings = Robolectric.setupActivity(Settings.class);
        @SuppressWarnings("deprecation")
        CheckBoxPreference box = (CheckBoxPreference) settings.findPreference("Battery_Status_Notification");
        assertTrue(box.isChecked());
        // Unticking Battery_Status_Notification makes the next reading remove notification 10000
        // instead of updating it.
        box.setChecked(false);
        send(reading(56, 0, 300));
        assertNull(shadowOf(notifications).getNotification(10000));
    }
}
