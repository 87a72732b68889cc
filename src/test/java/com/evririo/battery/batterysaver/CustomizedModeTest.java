/*
 * Exercises the custom mode editor and its two pickers. Values picked on BrightnessProgress and
 * StandByTime come back through activity results. OK stores them as JSON under adMode_data and
 * applies them to system settings, while cancel stores nothing. Results are handed back with
 * receiveResult, because each activity is built on its own here. The editor and the brightness
 * picker also depend on the WRITE_SETTINGS app op: without it the editor asks for the grant
 * instead of showing its controls.
 */
package com.evririo.battery.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evririo.battery.batterysaver.profiles.PowerModes;
import com.evririo.battery.batterysaver.profiles.SaverSettings;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowSeekBar;

@RunWith(RobolectricTestRunner.class)
public class CustomizedModeTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedValuesAreSavedAndAppliedOnOk() throws Exception {
        CustomizedMode editor = Robolectric.setupActivity(CustomizedMode.class);
        editor.findViewById(R.id.imgbtnadvance_mute).performClick();

        editor.findViewById(R.id.llbrighnesssetting).performClick();
        // The row starts the picker for a result. The same intent is used both to build the picker
        // and to hand its result back.
        Intent brightnessRequest = shadowOf(editor).getNextStartedActivity();
        BrightnessProgress picker = Robolectric.buildActivity(BrightnessProgress.class, brightnessRequest).setup().get();
        SeekBar seekBar = picker.findViewById(R.id.brighnesscontroll);
        // setProgress does not end a touch, so the picker's onStopTrackingTouch is called
        // directly. 102 of 255 is shown as 40 %.
        seekBar.setProgress(102);
        ((ShadowSeekBar) Shadow.extract(seekBar)).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(editor).receiveResult(brightnessRequest, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        editor.findViewById(R.id.llstandbytime).performClick();
        Intent standbyRequest = shadowOf(editor).getNextStartedActivity();
        StandByTime standby = Robolectric.buildActivity(StandByTime.class, standbyRequest).setup().get();
        ListView list = standby.findViewById(R.id.lvchoices);
        // Row index 6 is passed as both position and id. It reads back as 2 minutes, and the
        // picker finishes right after.
        list.performItemClick(list.getChildAt(6), 6, 6);
        assertTrue(standby.isFinishing());
        shadowOf(editor).receiveResult(standbyRequest, shadowOf(standby).getResultCode(), shadowOf(standby).getResultIntent());

        assertEquals("40 %", text(editor, R.id.txtbrighness));
        assertEquals("2 minutes", text(editor, R.id.txtstandby));

        ContentResolver resolver = app.getContentResolver();
        // A device always holds both settings; the OK button reads them before writing.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        editor.findViewById(R.id.btnadvancemodeok).performClick();
        SaverSettings saved = new Gson().fromJson(prefs.getString("adMode_data", ""), SaverSettings.class);
        // Brightness is stored as the percent and timeout as the row index 6, while the system
        // gets 102 and 120000 ms.
        assertEquals(40, saved.getBrightness());
        assertEquals(6, saved.getTimeout());
        assertTrue(saved.isMute());
        assertEquals(102, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(120000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(AudioManager.class)).getRingerMode());
        // OK sets Menu.FLAG_APPEND_TO_GROUP as the result intent's flags, and cancel sets
        // Menu.NONE.
        assertEquals(Menu.FLAG_APPEND_TO_GROUP, shadowOf(editor).getResultIntent().getFlags());

        // Opened again, the editor reads the saved mode back.
        CustomizedMode reopened = Robolectric.setupActivity(CustomizedMode.class);
        assertEquals("40 %", text(reopened, R.id.txtbrighness));
        assertEquals("2 minutes", text(reopened, R.id.txtstandby));
    }

    @Test
    public void brightnessPickerBackKeepsTheShownPercent() {
        prefs.edit().putString("adMode_data", "{\"brightness\":40}").commit();
        // brightnessPicked is static, so it is set here rather than left as earlier code set it.
        // With it false, back stores the shown 40 under the brightness key.
        PowerModes.brightnessPicked = false;
        Robolectric.setupActivity(BrightnessProgress.class).onBackPressed();
        assertEquals(40, prefs.getInt("brightness", -1));
        assertEquals("40 %", text(Robolectric.setupActivity(BrightnessProgress.class), R.id.txtbrighnesscontroll));
    }

    @Test
    public void withoutWriteAccessTheScreensWaitForTheGrant() {
        ShadowAppOpsManager appOps = shadowOf(app.getSystemService(AppOpsManager.class));
        // Denying the WRITE_SETTINGS app op for this app's uid and package takes away write
        // access.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        BrightnessProgress picker = Robolectric.setupActivity(BrightnessProgress.class);
        picker.onBackPressed();
        // Without access, back still finishes the picker.
        assertTrue(picker.isFinishing());

        ActivityController<CustomizedMode> editor = Robolectric.buildActivity(CustomizedMode.class).setup();
        // The OK button is absent from the view tree, and the grant screen is requested at once.
        assertNull(editor.get().findViewById(R.id.btnadvancemodeok));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(editor.get()).getNextStartedActivity().getAction());
        // Granted on the settings screen, then back.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Returning from the grant screen runs restart and resume, after which the editor's
        // controls appear with brightness at 25 %.
        editor.pause().stop().restart().resume();
        Batteries.idle();
        assertEquals("25 %", text(editor.get(), R.id.txtbrighness));
    }

    @Test
    public void cancelSavesNothing() {
        CustomizedMode editor = Robolectric.setupActivity(CustomizedMode.class);
        editor.findViewById(R.id.imgbtnadvance_wifi).performClick();
        editor.findViewById(R.id.btnadvancemodecancel).performClick();
        // Cancel leaves adMode_data unset even after a toggle was changed.
        assertFalse(prefs.contains("adMode_data"));
        assertEquals(Menu.NONE, shadowOf(editor).getResultIntent().getFlags());
        assertTrue(editor.isFinishing());
    }
}
