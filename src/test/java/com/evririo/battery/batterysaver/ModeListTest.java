/*
 * Robolectric tests for choosing a power mode. On the home screen the mode row opens ModeList.
 * Tapping a row there stores a number under "mode" in the default preferences and closes the list,
 * and the home screen shows the mode's name once it resumes. The advanced row starts
 * CustomizedMode instead, and the choice is stored only when that screen returns its OK result.
 * setUp runs before every test, and the two helpers drive the list and pass the editor's result
 * back to it.
 */
package com.evririo.battery.batterysaver;

import static com.evririo.battery.batterysaver.Batteries.idle;
import static com.evririo.battery.batterysaver.Batteries.reading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModeListTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Robolectric's notification manager shadow reports policy access as not granted unless
        // told otherwise, so each test starts with it granted.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        // The broadcast is sticky, so a battery receiver registered later, when an activity
        // starts, still gets this reading at once.
        app.sendStickyBroadcast(reading(64, 0, 300));
    }

    private static void pick(ListView list, int position) {
        // getChildAt counts only the rows on screen, so a position matches its child only while
        // the list is scrolled to the top.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** Runs CustomizedMode as ModeList started it, presses the given button and hands its result back. */
    private static void answerFromCustomizedMode(ModeList modeList, int button) {
        Intent started = shadowOf(modeList).getNextStartedActivity();
        CustomizedMode editor = Robolectric.buildActivity(CustomizedMode.class, started).setup().get();
        editor.findViewById(button).performClick();
        // The result code and intent are whatever the editor set when its button finished it, so
        // ModeList gets the same reply it would get from the real round trip.
        shadowOf(modeList).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void pickedModeShowsOnTheHomeScreen() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        home.get().findViewById(R.id.llMode).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ModeList.class.getName(), open.getComponent().getClassName());

        ModeList modeList = Robolectric.buildActivity(ModeList.class, open).setup().get();
        ListView list = modeList.findViewById(R.id.lvchoices);
        // With nothing stored under "mode", the first row is the checked one.
        assertEquals(0, list.getCheckedItemPosition());
        pick(list, 1);
        // Row 1 is stored as 2, so stored values run one above list positions; the advanced row,
        // at position 2, is stored as 3.
        assertEquals(2, prefs.getInt("mode", 0));
        assertTrue(modeList.isFinishing());
        // Pausing and resuming makes the home screen read the stored value again, and it shows
        // mode 2 as Sleep Mode.
        home.pause().resume();
        assertEquals("Sleep Mode", ((TextView) home.get().findViewById(R.id.txtmode)).getText().toString());
    }

    @Test
    public void advancedModeIsStoredOnlyWhenSaved() {
        prefs.edit().putInt("mode", 2).commit();
        ModeList modeList = Robolectric.setupActivity(ModeList.class);
        ListView list = modeList.findViewById(R.id.lvchoices);
        // Stored mode 2 checks row 1, the reverse of the mapping seen when picking.
        assertEquals(1, list.getCheckedItemPosition());

        pick(list, 2);
        // Cancel leaves the stored mode at 2 and keeps the list open, so the same row can be
        // picked again.
        answerFromCustomizedMode(modeList, R.id.btnadvancemodecancel);
        assertEquals(2, prefs.getInt("mode", 0));
        assertFalse(modeList.isFinishing());

        pick(list, 2);
        answerFromCustomizedMode(modeList, R.id.btnadvancemodeok);
        // Only the OK answer writes 3 and closes the list.
        assertEquals(3, prefs.getInt("mode", 0));
        assertTrue(modeList.isFinishing());
    }
}
