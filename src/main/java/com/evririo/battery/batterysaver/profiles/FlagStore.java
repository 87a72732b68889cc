/*
 * Holds no state, so any instance works with any SharedPreferences passed in. The overload is
 * chosen by the type of the default or value. commit() blocks until the write is done, and its
 * boolean result is dropped.
 */
package com.evririo.battery.batterysaver.profiles;

import android.content.SharedPreferences;

/**
 * Small helpers over SharedPreferences for the alert flags and the stored estimates. Every write
 * is committed at once.
 */
public class FlagStore {

    public boolean getFlag(SharedPreferences prefs, String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * An int default such as 0 widens to long and lands here. A key stored as a boolean or string
     * makes SharedPreferences throw ClassCastException.
     */
    public long getFlag(SharedPreferences prefs, String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void setFlag(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void setFlag(SharedPreferences prefs, String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public void setFlag(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    // The estimates are stored as text, e.g. "02 h 05 m".
    public String getPrediction(SharedPreferences prefs, String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
