/*
 * Shows battery facts on one screen. The receiver copies each battery intent into the shared
 * PowerModes.batteryInfo and then redraws from it, so other code that reads that object sees the
 * same values. The receiver is registered only from onResume to onPause. These two calls must stay
 * paired, because unregistering a receiver that is not registered throws.
 */
package com.evririo.battery.batterysaver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evririo.battery.batterysaver.profiles.PowerModes;
import com.evririo.battery.batterysaver.profiles.SaverSettings;

import java.util.Map;

/**
 * Battery details: level, status, health, power source, temperature, voltage and technology. The
 * sticky ACTION_BATTERY_CHANGED reading arrives as soon as the receiver is registered in onResume,
 * and later broadcasts update the screen while it is shown.
 */
public class DetailActivity extends Activity {

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // read() copies only the intent extras. It leaves readingTime and stepMillis alone, so
            // no step or prediction is updated from this screen.
            PowerModes.batteryInfo.read(intent);
            showReading(PowerModes.batteryInfo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        ((TextView) findViewById(R.id.txtinfoname)).setText("Battery details");
        ((ImageView) findViewById(R.id.imgsettingicon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(batteryReceiver);
    }

    private void showReading(SaverSettings reading) {
        // Level as a whole percent of scale: level 45 with scale 50 shows 90 %. Integer division
        // drops any fraction. A scale of 0 shows the raw level instead of dividing by zero.
        int percent = reading.getScale() != 0 ? reading.getLevel() * 100 / reading.getScale() : reading.getLevel();
        setText(R.id.txtdetail_level, percent + " %");
        setText(R.id.txtdetail_status, label(PowerModes.statusLabels, reading.getStatus()));
        setText(R.id.txtdetail_health, label(PowerModes.healthLabels, reading.getHealth()));
        setText(R.id.txtdetail_source, label(PowerModes.plugLabels, reading.getPlugged()));
        // The reading is in tenths of a degree.
        setText(R.id.txtdetail_temperature, (reading.getTemperature() / 10.0) + " \u00B0C");
        setText(R.id.txtdetail_voltage, reading.getVoltage() + " mV");
        // getStringExtra gives null when the intent has no technology extra, which shows as
        // Unknown.
        setText(R.id.txtdetail_technology, reading.getTechnology() != null ? reading.getTechnology() : "Unknown");
    }

    /**
     * The tables are keyed by the number as text, so status 2 is looked up as "2". A value with no
     * entry in the table shows Unknown.
     */
    private String label(Map<String, String> labels, int value) {
        String label = labels.get("" + value);
        return label != null ? label : "Unknown";
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
