/*
 * Tests the home screen. It covers the reading and stored estimate it shows, the quick toggles and
 * the icon each shows for a system value, the mode switch, sharing, and the dated rate prompt and
 * interstitial. setUp grants notification policy access and sends a sticky reading at 64 before
 * any launch. launch drains the main looper after setup, so posted work has run. System state is
 * read back from Robolectric's WifiManager, BluetoothAdapter, AudioManager and Settings.System.
 * inflateOptionView is called again to redraw the toggle icons after a value changes outside the
 * screen.
 */
package com.evririo.battery.batterysaver;

import static com.evririo.battery.batterysaver.Batteries.TIMEOUTS;
import static com.evririo.battery.batterysaver.Batteries.TIMEOUT_ICONS;
import static com.evririo.battery.batterysaver.Batteries.idle;
import static com.evririo.battery.batterysaver.Batteries.image;
import static com.evririo.battery.batterysaver.Batteries.reading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        resolver = app.getContentResolver();
        // Notification policy access is granted for every test, because the ringer checks below go
        // to silent, which Android ties to that access.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        app.sendStickyBroadcast(reading(64, 0, 300));
    }

    private ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Formats now plus the offset as MM-dd-yyyy, the form these tests write the date keys in.
     */
    private static String day(long offsetMillis) {
        return new SimpleDateFormat("MM-dd-yyyy").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    private void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void homeScreenShowsTheReading() {
        prefs.edit().putString("prediction_estimates_discharging", "03 h 10 m").commit();
        MainActivity activity = launch().get();
        assertEquals(64, ((RingProgressBar) activity.findViewById(R.id.progress_bar_1)).getProgress());
        assertEquals("64", ((TextView) activity.findViewById(R.id.txtbattery_text)).getText().toString());
        // No mode is stored in this test, and the label shows Super Power Saving Mode.
        assertEquals("Super Power Saving Mode", ((TextView) activity.findViewById(R.id.txtmode)).getText().toString());
        assertEquals("Time Left :", ((TextView) activity.findViewById(R.id.txtremaining)).getText().toString());
        // The time left comes straight from prediction_estimates_discharging, the key
        // BatteryService writes.
        assertEquals("03 h 10 m", ((TextView) activity.findViewById(R.id.txtremainingval)).getText().toString());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_optionview)).getChildCount());
        assertTrue(activity.findViewById(R.id.imgbtnwifi) != null);
        // Launching the home screen also starts BatteryService.
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void quickTogglesChangeTheSystemAndTheIcon() throws Exception {
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        MainActivity activity = launch().get();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wifiOn = wifi.isWifiEnabled();
        click(activity, R.id.llwifi);
        assertEquals(!wifiOn, wifi.isWifiEnabled());
        // wifi36 shows Wi-Fi off and wifi_36 shows it on, so the expected icon follows the state
        // before the click.
        assertEquals(wifiOn ? R.drawable.wifi36 : R.drawable.wifi_36, image(activity.findViewById(R.id.imgbtnwifi)));

        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.disable();
        // Bluetooth is switched off outside the screen, so the icons are rebuilt before the click
        // turns it on.
        activity.inflateOptionView();
        click(activity, R.id.llbluetooth);
        assertTrue(bluetooth.isEnabled());
        assertEquals(R.drawable.bluetooh_36, image(activity.findViewById(R.id.imgbtnbluetooth)));

        // No brightness stored reads as 25, step 1; the click moves to step 2 (25 %).
        click(activity, R.id.llbrightness);
        assertEquals(63, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(R.drawable.brightness_2_36, image(activity.findViewById(R.id.imgbtnbrightness)));

        click(activity, R.id.llTimeout);
        // From 60000 ms the timeout toggle moves to the next step, 120000 ms, which shows the 2
        // minute icon.
        assertEquals(120000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.timeout_2m_36, image(activity.findViewById(R.id.imgbtnTimeout)));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        int[] modes = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL};
        int[] icons = {R.drawable.silent_32, R.drawable.vibrate_32, R.drawable.sound_3_32};
        // Starting from normal, each tap moves to silent, then vibrate, then back to normal, and
        // the icon follows each change.
        for (int i = 0; i < modes.length; i++) {
            click(activity, R.id.llSound);
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(icons[i], image(activity.findViewById(R.id.imgbtnSound)));
        }
    }

    @Test
    public void modeSwitchAppliesTheStoredModeAndRestoresDefaults() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Mode 2 is applied on the switch tap: Wi-Fi and auto-sync off, brightness 25, a 15 s
        // timeout and a silent ringer. modeflag records that a mode is on.
        prefs.edit().putInt("mode", 2).commit();
        ActivityController<MainActivity> controller = launch();
        click(controller.get(), R.id.imgbtnmodeon);
        assertTrue(prefs.getBoolean("modeflag", false));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(25, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // After a restart with the mode on, the first tap turns it off.
        controller.recreate();
        idle();
        click(controller.get(), R.id.imgbtnmodeon);
        // Turning the mode off sets Wi-Fi and sync back on, brightness to 127, a 60 s timeout and
        // a normal ringer.
        assertFalse(prefs.getBoolean("modeflag", true));
        assertTrue(wifi.isWifiEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(127, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // The advanced mode applies what CustomizedMode saved.
        prefs.edit().putInt("mode", 3).putString("adMode_data", "{\"charging\":true,\"brightness\":40,\"timeout\":6}").commit();
        // Mode 3 reads adMode_data: brightness 40 % becomes 102 of 255, and timeout 6 becomes
        // 120000 ms. Pause and resume come first, so a read on resume sees the new mode.
        controller.pause().resume();
        click(controller.get(), R.id.imgbtnmodeon);
        assertEquals(102, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(120000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void brightnessAndTimeoutValuesMapToSteps() {
        MainActivity activity = launch().get();
        // 25 is step 1, 26 and 63 are step 2, 127 is step 3, 128 and 191 are step 4, and 255 is
        // step 5. This makes 25/26 and 127/128 exact step edges.
        int[] brightness = {25, 26, 63, 127, 128, 191, 255};
        int[] brightnessIcons = {R.drawable.brightness_1_36, R.drawable.brightness_2_36, R.drawable.brightness_2_36,
                R.drawable.brightness_3_36, R.drawable.brightness_4_36, R.drawable.brightness_4_36, R.drawable.brightness_5_36};
        for (int i = 0; i < brightness.length; i++) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness[i]);
            activity.inflateOptionView();
            assertEquals("brightness " + brightness[i], brightnessIcons[i], image(activity.findViewById(R.id.imgbtnbrightness)));
        }
        for (int i = 0; i < TIMEOUTS.length; i++) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUTS[i]);
            // inflateOptionView rebuilds the toggles, so each new system value is read again
            // before its icon is checked.
            activity.inflateOptionView();
            assertEquals("timeout " + TIMEOUTS[i], TIMEOUT_ICONS[i], image(activity.findViewById(R.id.imgbtnTimeout)));
        }
    }

    @Test
    public void shareOpensAChooserWithTheShareText() {
        MainActivity activity = launch().get();
        click(activity, R.id.imgbtnshare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the real send intent in EXTRA_INTENT, as Intent.createChooser builds
        // it.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_txt_body), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratePromptAndInterstitialAfterTheirDates() {
        // The dates live in preferences named after the package, not in the default ones.
        SharedPreferences dates = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);

        // First launch: neither, and the dates are set.
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(dates.contains("REVIEW_DATE"));

        // A rate date two days past with an ad date two days ahead brings up only the rate prompt,
        // as an AlertDialog.
        dates.edit().putString("REVIEW_DATE", day(-2 * 86400000L)).putString("ADD_DATE", day(2 * 86400000L)).commit();
        launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof AlertDialog && prompt.isShowing());

        // Once the ad date is past too, the latest dialog is the ProgressDialog shown while the
        // interstitial loads.
        dates.edit().putString("ADD_DATE", day(-2 * 86400000L)).commit();
        launch();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        // The stand-in's failed load closed it, well before the 4 s cap.
        assertFalse(loading.isShowing());
    }

    @Test
    public void reviewAndAdDatesOnAbsentPastAndFutureDates() {
        MainActivity activity = launch().get();
        // A separate preferences file that holds no date keys at first.
        SharedPreferences sp = app.getSharedPreferences("dates", Context.MODE_PRIVATE);
        // With no key, the ad date counts as due and is then set ahead, so the next ad check is
        // false. The rate check with no key is false and stays false.
        assertTrue(activity.isAdDateDue(sp));
        assertFalse(activity.shouldShowReview(sp));
        assertFalse(activity.shouldShowReview(sp));
        assertFalse(activity.isAdDateDue(sp));
        sp.edit().putString("REVIEW_DATE", day(-86400000L)).putString("ADD_DATE", day(-86400000L)).commit();
        // Dates one day in the past make both checks true.
        assertTrue(activity.shouldShowReview(sp));
        assertTrue(activity.isAdDateDue(sp));
    }
}
