/*
 * Robolectric tests for the optimize screen, which lists running user apps and stops them. Two
 * shadows replace platform calls. BinderPackageSizes answers package-size queries from another
 * thread after a short delay and notes whether it was asked on the main thread.
 * RecordingActivityManager notes each package passed to killBackgroundProcesses and stops nothing.
 * setUp resets both shadows' static state, sends a battery reading, and points
 * AdvanceProcessManager's static procDir at a temporary folder. run() can then fake a running
 * process by writing a pid folder and installing a matching package. Tests poll the button label
 * with waitFor until the background work ends, then check the grid, the summary text and the
 * setting icons.
 */
package com.evririo.battery.batterysaver;

import static com.evririo.battery.batterysaver.Batteries.background;
import static com.evririo.battery.batterysaver.Batteries.TIMEOUTS;
import static com.evririo.battery.batterysaver.Batteries.TIMEOUT_ICONS;
import static com.evririo.battery.batterysaver.Batteries.idle;
import static com.evririo.battery.batterysaver.Batteries.reading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evririo.battery.batterysaver.processes.AdvanceProcessManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Both shadows are active for every test in this class and take the place of the platform methods
 * they override.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {OptimizeActivityTest.BinderPackageSizes.class, OptimizeActivityTest.RecordingActivityManager.class})
public class OptimizeActivityTest {

    /** Answers the package-size query a moment later from another thread, as the platform's binder thread does. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class BinderPackageSizes extends ShadowApplicationPackageManager {
        /**
         * It is volatile because the thread that queries sizes may not be the test thread that
         * reads it in the assertion.
         */
        static volatile boolean askedOnMainThread;

        @Implementation
        @Override
        protected void getPackageSizeInfoAsUser(String packageName, int userId, Object observer) {
            // The |= keeps the flag true once any query came from the main looper's thread, and
            // setUp clears it for the next test.
            askedOnMainThread |= Looper.getMainLooper().isCurrentThread();
            PackageStats stats = new PackageStats(packageName);
            // Every package reports the same 4096-byte code size.
            stats.codeSize = 4096;
            // The reply comes 20 ms later on a new thread. Code that waits for it therefore sees
            // an asynchronous answer, as it would from the platform.
            new Thread(() -> {
                try {
                    Thread.sleep(20);
                    ((IPackageStatsObserver) observer).onGetStatsCompleted(stats, true);
                } catch (InterruptedException | RemoteException e) {
                    // A Runnable cannot throw checked exceptions, so both are rethrown wrapped in
                    // an unchecked one.
                    throw new IllegalStateException(e);
                }
            }).start();
        }
    }

    /** Records every package that is stopped. */
    @Implements(ActivityManager.class)
    public static class RecordingActivityManager extends ShadowActivityManager {
        /**
         * This set is static and shared by every shadow instance, so setUp must clear it before
         * each test. Being a set, it records a package stopped twice only once.
         */
        static final Set<String> stopped = new HashSet<String>();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            // It only records the package, which leaves the test free to check which packages were
            // targeted.
            stopped.add(packageName);
        }
    }

    // JUnit creates a new folder before each test and deletes it afterwards, and setUp makes it
    // the process directory.
    @Rule
    public TemporaryFolder proc = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        RecordingActivityManager.stopped.clear();
        BinderPackageSizes.askedOnMainThread = false;
        RuntimeEnvironment.getApplication().sendStickyBroadcast(reading(50, 0, 300));
        // procDir is a private static field, so it is reached by reflection and set with a null
        // target. setUp overwrites it before every test.
        Field procDir = AdvanceProcessManager.class.getDeclaredField("procDir");
        procDir.setAccessible(true);
        procDir.set(null, proc.getRoot());
    }

    // Fakes one running app. It writes a folder named by the pid holding a cmdline file, then
    // installs a package of the same name with the given flags and a green icon. For example,
    // run(101, "com.example.mail", 0) writes <root>/101/cmdline holding
    // "com.example.mail\0--arg\0".
    private void run(int pid, String name, int flags) throws Exception {
        File dir = proc.newFolder(String.valueOf(pid));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cmdline"))) {
            // Text after the first NUL is an extra argument, so only the part before it matches
            // the installed package name.
            out.write((name + "\0--arg\0").getBytes("UTF-8"));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(name, new ColorDrawable(Color.GREEN));
    }

    // Polls up to 150 times at 100 ms, about 15 seconds, calling idle between sleeps. The final
    // assert shows the expected and actual labels if the text never changed.
    private static void waitFor(Button button, String text) throws InterruptedException {
        for (int i = 0; i < 150 && !text.equals(button.getText().toString()); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(text, button.getText().toString());
    }

    @Test
    public void linksTabsAndAlertsOpenTheOptimizeScreen() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        for (int id : new int[]{R.id.txtoptimize, R.id.llTask_Killer}) {
            home.findViewById(id).performClick();
            // getNextStartedActivity takes each intent off the queue, so each click is checked
            // against the start it caused.
            assertEquals(OptimizeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        ChargingActivity charge = Robolectric.setupActivity(ChargingActivity.class);
        charge.findViewById(R.id.llTask_Killer).performClick();
        assertEquals(OptimizeActivity.class.getName(), shadowOf(charge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanListsRunningAppsAndOptimizeStopsThem() throws Exception {
        run(101, "com.example.mail", 0);
        run(102, "com.example.game", 0);
        run(103, "com.example.system", ApplicationInfo.FLAG_SYSTEM);
        run(104, "com.evririo.battery.batterysaver", 0);
        OptimizeActivity optimize = Robolectric.setupActivity(OptimizeActivity.class);
        Button button = optimize.findViewById(R.id.btncancel);
        // The label reads Cancel while the scan runs and changes to Optimize Now once it is done.
        assertEquals("Cancel", button.getText().toString());
        waitFor(button, "Optimize Now");
        GridView grid = optimize.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("2 apps are using power and memory", ((TextView) optimize.findViewById(R.id.txtpower_consumption)).getText().toString());
        assertEquals(View.VISIBLE, optimize.findViewById(R.id.llwifi_data).getVisibility());
        // Waiting for each size must not hold up the screen.
        assertFalse(BinderPackageSizes.askedOnMainThread);

        // A second press on the same button stops the listed apps, and the label changes to Finish
        // when they are done.
        button.performClick();
        waitFor(button, "Finish");
        assertTrue(RecordingActivityManager.stopped.contains("com.example.mail"));
        assertTrue(RecordingActivityManager.stopped.contains("com.example.game"));
        // The app's own package is never passed to killBackgroundProcesses.
        assertTrue(!RecordingActivityManager.stopped.contains("com.evririo.battery.batterysaver"));
        // Once the apps are stopped the grid is empty, and the count in the message is the number
        // of apps stopped.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("2 apps stopped from using power and memory", ((TextView) optimize.findViewById(R.id.txtpower_consumption)).getText().toString());
    }

    @Test
    public void withNoAppsTheGridStaysHiddenAndTheButtonSaysFinish() throws Exception {
        run(201, "com.example.system", ApplicationInfo.FLAG_SYSTEM);
        OptimizeActivity optimize = Robolectric.setupActivity(OptimizeActivity.class);
        waitFor((Button) optimize.findViewById(R.id.btncancel), "Finish");
        assertEquals(View.GONE, optimize.findViewById(R.id.gridView1).getVisibility());
        assertEquals(View.GONE, optimize.findViewById(R.id.txtpower_consumption).getVisibility());
    }

    @Test
    public void brightnessAndTimeoutValuesMapToLevels() throws Exception {
        OptimizeActivity optimize = Robolectric.setupActivity(OptimizeActivity.class);
        ContentResolver resolver = optimize.getContentResolver();
        // Both methods are private, so they are called by reflection after each settings change to
        // recompute the icon.
        Method setupBrightness = OptimizeActivity.class.getDeclaredMethod("setupBrightness");
        Method setupScreenTimeout = OptimizeActivity.class.getDeclaredMethod("setupScreenTimeout");
        setupBrightness.setAccessible(true);
        setupScreenTimeout.setAccessible(true);
        ImageButton brightnessButton = optimize.findViewById(R.id.imgbtnscreen_brightness);
        // These edge values pin the level boundaries. 25 gives level 1 and 26 gives level 2, so
        // the step from 1 to 2 lies between them. 63 still gives 2, 127 gives 3, 128 gives 4 and
        // 192 gives 5.
        int[] brightness = {25, 26, 63, 127, 128, 192};
        int[] brightnessIcons = {R.drawable.brightness_1_36, R.drawable.brightness_2_36, R.drawable.brightness_2_36,
                R.drawable.brightness_3_36, R.drawable.brightness_4_36, R.drawable.brightness_5_36};
        for (int i = 0; i < brightness.length; i++) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness[i]);
            setupBrightness.invoke(optimize);
            // The message names the brightness value, so a failure shows which case broke.
            assertEquals("brightness " + brightness[i], brightnessIcons[i], background(brightnessButton));
        }
        ImageButton timeoutButton = optimize.findViewById(R.id.imgbtnscreen_timeout);
        // TIMEOUTS and TIMEOUT_ICONS are paired by index, each timeout with the icon it should
        // give.
        for (int i = 0; i < TIMEOUTS.length; i++) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUTS[i]);
            setupScreenTimeout.invoke(optimize);
            assertEquals("timeout " + TIMEOUTS[i], TIMEOUT_ICONS[i], background(timeoutButton));
        }
    }
}
