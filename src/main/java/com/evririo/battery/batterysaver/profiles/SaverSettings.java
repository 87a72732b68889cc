/*
 * Gson writes the fields under their SerializedName names, or under the field name where there is
 * none, and skips the transient fields. As a reading, read() only copies the extras. update() also
 * keeps step bookkeeping in the given store and is the only method that sets readingTime and
 * stepMillis.
 */
package com.evririo.battery.batterysaver.profiles;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

/**
 * Serves two uses. As the advanced mode's settings it is saved as JSON under "adMode_data", each
 * toggle under the key that stored data already uses. As a battery reading it holds the last
 * ACTION_BATTERY_CHANGED values and the time prediction, which is transient and so stays out of
 * the JSON.
 */
public class SaverSettings {

    // Advanced mode settings
    @SerializedName("enabled") private boolean wifi;
    @SerializedName("notify") private boolean bluetooth;
    @SerializedName("charging") private boolean mute;
    @SerializedName("bluetooth") private boolean sync;
    @SerializedName("wifi") private boolean vibrate;
    /**
     * The fields from here on have no SerializedName, so their JSON names are the field names.
     * Renaming one of them, or changing any SerializedName value, loses settings already stored.
     */
    private boolean mobileData;
    @SerializedName("sound") private boolean flightMode;
    private boolean override;
    private int brightness;
    private int timeout;

    // Battery reading
    private int level, scale, status, plugged, health, temperature, voltage;
    /**
     * Null when the intent has no technology extra.
     */
    private String technology;

    /** Time per one-percent step seen by the last update, 0 when that update made no step. */
    transient long stepMillis;
    /**
     * elapsedRealtime of the last update(). read() leaves it unchanged. It is package-private so
     * that ProfileInfo can read it.
     */
    transient long readingTime;

    public transient Prediction prediction = new Prediction();

    /** The predicted moment of empty or full, and the time left until it. */
    public static class Prediction {
        public long when;
        public final Remaining remaining = new Remaining();

        // Sets remaining from now; a moment already past leaves 0 h 0 m.
        public void compute() {
            // Uses the same clock as readingTime. With 5430000 ms left, this gives hours 1 and
            // minutes 90 % 60 = 30.
            long left = Math.max(0, when - SystemClock.elapsedRealtime());
            remaining.hours = (int) (left / 3600000L);
            remaining.minutes = (int) (left / 60000L % 60);
        }
    }

    public static class Remaining {
        public int hours;
        public int minutes;
    }

    /** Fills the reading from an ACTION_BATTERY_CHANGED intent. */
    public void read(Intent intent) {
        // A missing extra reads as 0, except scale, which defaults to 100.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }

    /**
     * Reads the intent as read() does. The store keeps the level, the plugged state and the time
     * of the last level change, so a restarted service goes on from them. A level step in the
     * expected direction (down on battery, up while plugged) sets stepMillis to the time per
     * percent since the last change.
     */
    public void update(Intent intent, SharedPreferences store) {
        read(intent);
        // Times are on the elapsed-realtime clock, which goes on in deep sleep.
        readingTime = SystemClock.elapsedRealtime();
        // Reset on every call so that a reading without a new step adds nothing, since ProfileInfo
        // only records values above 0.
        stepMillis = 0;

        // -1 marks a store with no level yet. The first update only stores the reading and yields
        // no step.
        int lastLevel = store.getInt("last_level", -1);
        boolean wasPlugged = store.getInt("last_plugged", 0) > 0;
        // With nothing stored, the default of readingTime counts as the same boot with zero time
        // elapsed.
        long lastChange = store.getLong("last_change_time", readingTime);
        // A time from before a reboot lies ahead of the clock and tells nothing.
        boolean sameBoot = lastChange <= readingTime;
        // Returning without a write keeps the time of the last change. A step is therefore timed
        // from when the previous level began, however many readings came in between.
        if (lastLevel == level && wasPlugged == (plugged > 0)) {
            return;
        }
        // On battery, 80 at time 1000000 then 78 at time 1720000 gives 2 steps, so stepMillis is
        // 720000 / 2 = 360000. A level that moves the wrong way gives 0 or fewer steps, and no
        // stepMillis.
        int steps = (plugged > 0) ? level - lastLevel : lastLevel - level;
        // A change in plugged state, or a time from before a reboot, sets no step. The store is
        // still rewritten below, so the next step is timed from this reading.
        if (lastLevel >= 0 && sameBoot && wasPlugged == (plugged > 0) && steps > 0) {
            stepMillis = (readingTime - lastChange) / steps;
        }
        store.edit().putInt("last_level", level).putInt("last_plugged", plugged)
                .putLong("last_change_time", readingTime).commit();
    }

    public boolean isWifi() { return wifi; }
    public void setWifi(boolean wifi) { this.wifi = wifi; }
    public boolean isBluetooth() { return bluetooth; }
    public void setBluetooth(boolean bluetooth) { this.bluetooth = bluetooth; }
    public boolean isMute() { return mute; }
    public void setMute(boolean mute) { this.mute = mute; }
    public boolean isSync() { return sync; }
    public void setSync(boolean sync) { this.sync = sync; }
    public boolean isVibrate() { return vibrate; }
    public void setVibrate(boolean vibrate) { this.vibrate = vibrate; }
    public boolean isMobileData() { return mobileData; }
    public void setMobileData(boolean mobileData) { this.mobileData = mobileData; }
    public boolean isFlightMode() { return flightMode; }
    public void setFlightMode(boolean flightMode) { this.flightMode = flightMode; }
    public void setOverride(boolean override) { this.override = override; }
    public int getBrightness() { return brightness; }
    public void setBrightness(int brightness) { this.brightness = brightness; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getPlugged() { return plugged; }
    public void setPlugged(int plugged) { this.plugged = plugged; }
    public int getHealth() { return health; }
    public void setHealth(int health) { this.health = health; }
    public int getTemperature() { return temperature; }
    public void setTemperature(int temperature) { this.temperature = temperature; }
    public int getVoltage() { return voltage; }
    public void setVoltage(int voltage) { this.voltage = voltage; }
    public String getTechnology() { return technology; }
    public void setTechnology(String technology) { this.technology = technology; }
}
