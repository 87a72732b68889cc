/*
 * Starts the app's launcher activity under Robolectric and prints the visible texts of its screen
 * to standard output, so the screen can be read without a device. A sticky battery reading is sent
 * first so the screen has something to show. The activity is then built through its full start-up
 * and queued main-thread work is run. Finally print walks the window's views depth first.
 */
package com.evririo.battery.batterysaver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the README's launch command does: the manifest's launcher activity under
 * Robolectric, fed one sticky battery broadcast, then prints the texts its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
        // Sticky, and sent before the activity exists, so a battery receiver it registers gets
        // this reading at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component, so whatever the manifest marks as
        // launcher is the one started.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        android.app.Activity activity = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Prints each visible TextView with non-empty text, including buttons because they are
     * TextViews. A view that is not VISIBLE hides its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
