/*
 * A Robolectric test that opens AboutUS from MainActivity's about button and taps its contact,
 * share and rate preferences, checking the intent each one starts. Contact and share are read from
 * EXTRA_INTENT, so they must be started wrapped in another intent. Rate is checked directly.
 * idle() runs after each tap and click, before any result is checked.
 */
package com.evririo.battery.batterysaver;

import static com.evririo.battery.batterysaver.Batteries.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class AboutUSTest {

    /**
     * Calls the preference's click listener directly rather than through the list UI. A key with
     * no preference or no listener makes this throw.
     */
    private static void tap(AboutUS about, String key) {
        Preference preference = about.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
    }

    @Test
    public void contactShareAndRate() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.imgbtnaboutus).performClick();
        // AboutUS is built from the exact intent the about button started, so that intent must not
        // be null.
        AboutUS about = Robolectric.buildActivity(AboutUS.class, shadowOf(home).getNextStartedActivity()).setup().get();

        tap(about, "contactus");
        // getNextStartedActivity removes the intent it returns. Each later call therefore sees
        // only what the latest tap started.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        tap(about, "shareapps");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.edtName);
        // The text is replaced before the positive button is clicked, so the shared text must be
        // taken from the field at click time.
        text.setText("Edited share text");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Edited share text", share.getStringExtra(Intent.EXTRA_TEXT));

        tap(about, "RateThisapp");
        // The rate intent is expected unwrapped, with a market URI built from the app's own
        // package name.
        assertEquals("market://details?id=" + about.getPackageName(),
                shadowOf(about).getNextStartedActivity().getData().toString());
    }
}
