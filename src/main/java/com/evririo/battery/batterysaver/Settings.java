/*
 * Builds its screen from R.xml.settings. PreferenceActivity writes each change to the default
 * SharedPreferences itself, so nothing here reads or writes a value.
 */
package com.evririo.battery.batterysaver;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The app's settings: whether BatteryService shows its status notification
 * ("Battery_Status_Notification" in the default preferences, on by default).
 */
public class Settings extends PreferenceActivity {
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
