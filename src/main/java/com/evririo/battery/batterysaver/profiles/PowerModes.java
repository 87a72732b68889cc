/*
 * Static state shared by the screens and the service, plus static helpers for permissions, the
 * country check, starting the service and switching modes. Each mode method is a list of
 * independent setter calls with no rollback, so a mode that the platform partly refuses stays
 * partly applied.
 */
package com.evririo.battery.batterysaver.profiles;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.evririo.battery.batterysaver.BatteryService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The app's shared state (the last battery reading, label tables, screen facts) and the saving
 * modes that the mode button applies. deviceSizeFlag 3 or more is a large screen, where music and
 * notification volume stand in for the ringer.
 */
public class PowerModes {

    // The last battery reading, written by MainActivity and ChargingActivity.
    public static SaverSettings batteryInfo = new SaverSettings();

    // Labels keyed by the reading's value as text: power source, health and status.
    public static HashMap<String, String> plugLabels = new HashMap<String, String>();
    public static HashMap<String, String> healthLabels = new HashMap<String, String>();
    public static HashMap<String, String> statusLabels = new HashMap<String, String>();

    // Set when the brightness picker saved a value that the mode editor has not stored yet.
    public static boolean brightnessPicked;
    public static int screenSizeCategory;
    public static int screenWidth;
    public static int screenHeight;

    // Standby choices: the first five values are seconds, the rest minutes.
    public static String[] timeoutLabels = {"5 seconds", "10 seconds", "15 seconds", "30 seconds", "45 seconds",
            "1 minute", "2 minutes", "5 minutes", "10 minutes", "30 minutes"};
    /**
     * Paired by index with timeoutLabels. Indexes 0 to 4 are seconds and 5 to 9 are minutes, which
     * is how applyCustomMode converts them to milliseconds.
     */
    public static int[] timeoutValues = {5, 10, 15, 30, 45, 1, 2, 5, 10, 30};

    /**
     * Runtime permissions that hasAllPermissions checks.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    // Users in these countries get no interstitial, no status notification, no alerts and no
    // launches from BatteryService, which still runs and keeps the estimates.
    private static final List<String> EXEMPT_COUNTRY_CODES = Arrays.asList("CN", "IR", "KP");

    /**
     * Returns false at the first permission not granted. It returns true only when every entry is
     * granted, and also when the array is empty.
     */
    public static boolean hasAllPermissions(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isExemptCountryCode(String countryCode) {
        // The code is trimmed and upper-cased before matching, so " cn" and "Cn" both match "CN".
        // A null code is never exempt.
        return countryCode != null && EXEMPT_COUNTRY_CODES.contains(countryCode.trim().toUpperCase(Locale.US));
    }

    public static void startBatteryService(Context context) {
        Intent service = new Intent(context, BatteryService.class);
        // From API 26 a background app must use startForegroundService, and the started service
        // must then call startForeground soon or the platform stops it.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }

    public static String padTwoDigits(int value) {
        // Pads to two digits for text such as "02 h 05 m": 7 gives "07", and 42 gives "42".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Brightness 25 is on the system's 0 to 255 scale. Screen-off is set to 15000 ms, which is 15
     * seconds.
     */
    public static void applySuperSavingMode(Context context, int deviceSizeFlag) {
        setWifi(context, false);
        setBluetooth(false);
        setMasterSync(false);
        putSystemInt(context, Settings.System.SCREEN_BRIGHTNESS, 25);
        putSystemInt(context, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
    }

    public static void applySleepMode(Context context, int deviceSizeFlag) {
        // Applies everything super saving does, then silences the device the way silence() chooses
        // by screen size.
        applySuperSavingMode(context, deviceSizeFlag);
        silence(context, deviceSizeFlag);
    }

    public static void applyCustomMode(Context context, boolean mute, boolean vibrate, int brightnessPercent,
                                       int standbyIndex, int deviceSizeFlag) {
        // With both mute and vibrate on, silent is set first and vibrate second. On a small screen
        // the ringer therefore ends on vibrate. On a large screen the music and notification
        // volumes go to 0 and the ringer goes to vibrate.
        if (mute) {
            silence(context, deviceSizeFlag);
        }
        if (vibrate) {
            setRingerMode(context, AudioManager.RINGER_MODE_VIBRATE);
        }
        // Converts a percent to the 0 to 255 scale with integer division: 50 gives 127, and 100
        // gives 255.
        putSystemInt(context, Settings.System.SCREEN_BRIGHTNESS, brightnessPercent * 255 / 100);
        // standbyIndex must be 0 to 9. For example, index 3 gives 30 * 1000 = 30000 ms, and index
        // 6 gives 2 * 1000 * 60 = 120000 ms.
        int timeout = standbyIndex < 5 ? timeoutValues[standbyIndex] * 1000 : timeoutValues[standbyIndex] * 1000 * 60;
        putSystemInt(context, Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    /**
     * Brightness 127 is about half of 255, and screen-off is 60000 ms, which is one minute. Large
     * screens get volume 7 on music and notification instead of the normal ringer.
     */
    public static void restoreDefaultMode(Context context, int deviceSizeFlag) {
        setWifi(context, true);
        setMasterSync(true);
        if (deviceSizeFlag >= 3) {
            setVolumes(context, 7);
        } else {
            setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
        }
        putSystemInt(context, Settings.System.SCREEN_BRIGHTNESS, 127);
        putSystemInt(context, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
    }

    /**
     * Calls a method that is not in the public ConnectivityManager API, by reflection. Unlike the
     * setters below, any failure to find or call it is thrown to the caller.
     */
    public static boolean isMobileDataEnabled(Context context) throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (Boolean) ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled").invoke(manager);
    }

    public static void setMobileDataEnabled(boolean enabled, Context context) throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Boolean.TYPE matches a parameter of primitive type boolean. Boolean.class would not find
        // the method.
        ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE).invoke(manager, enabled);
    }

    private static void silence(Context context, int deviceSizeFlag) {
        if (deviceSizeFlag >= 3) {
            // Large screens zero the music and notification volumes. Other devices switch the
            // ringer to silent.
            setVolumes(context, 0);
        } else {
            setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
        }
    }

    // Each step below logs a refusal by the platform, so the other steps still apply.
    private static void setWifi(Context context, boolean on) {
        try {
            ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
        } catch (Exception e) {
            Log.e("PowerModes", "wifi", e);
        }
    }

    private static void setBluetooth(boolean on) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null on a device without Bluetooth, and then nothing is
            // done.
            if (adapter != null) {
                if (on) adapter.enable(); else adapter.disable();
            }
        } catch (Exception e) {
            Log.e("PowerModes", "bluetooth", e);
        }
    }

    private static void setMasterSync(boolean on) {
        try {
            ContentResolver.setMasterSyncAutomatically(on);
        } catch (Exception e) {
            Log.e("PowerModes", "sync", e);
        }
    }

    private static void setRingerMode(Context context, int mode) {
        try {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
        } catch (Exception e) {
            Log.e("PowerModes", "ringer", e);
        }
    }

    private static void setVolumes(Context context, int volume) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Flag 0 changes the volume without showing the volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
        } catch (Exception e) {
            Log.e("PowerModes", "volume", e);
        }
    }

    private static void putSystemInt(Context context, String name, int value) {
        try {
            // Writing system settings needs the WRITE_SETTINGS grant. Without it the call throws,
            // and the setting is only logged under its name.
            Settings.System.putInt(context.getContentResolver(), name, value);
        } catch (Exception e) {
            Log.e("PowerModes", name, e);
        }
    }
}
