/*
 * Lets the user pick a screen brightness percentage on a seek bar whose progress the code scales
 * as 0–255, and shows that percentage in a text view. Setup happens only once write-settings
 * permission is held. Otherwise the system permission screen is opened and the screen stays unset.
 * The starting value comes from the saved "brightness" preference when the shared
 * PowerModes.brightnessPicked flag is set, else from the SaverSettings JSON saved under
 * "adMode_data". Releasing the bar returns the percentage to the caller, and pressing back stores
 * it and sets that flag.
 */
package com.evririo.battery.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import com.evririo.battery.batterysaver.profiles.PowerModes;
import com.evririo.battery.batterysaver.profiles.SaverSettings;

// Screen class for changing screen brightness percentage
public class BrightnessProgress extends Activity {
    private SeekBar seekBar;
    private TextView brightnessText;
    /**
     * Seek bar position before any configuration is read; 63 is defaultPercent 25 converted as 25
     * * 255 / 100 with integer division.
     */
    private int progress = 63;
    private float brightness;
    private Intent resultIntent;
    private int brightnessPercent;
    /**
     * Percentage shown and kept when no saved configuration exists.
     */
    private int defaultPercent = 25;
    private SaverSettings config;
    private String adModeData;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    // Starts system activity for modifying system settings
    public void requestWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The outcome comes back to this activity under request code 9001; nothing else
            // happens here.
            startActivityForResult(intent, 9001);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Setting this flag makes the next onCreate read the "brightness" preference saved here
        // instead of the configured brightness. Without write-settings permission nothing was set
        // up, so nothing is saved.
        if (prefsEditor != null) {
            PowerModes.brightnessPicked = true;
            prefsEditor.putInt("brightness", brightnessPercent);
            prefsEditor.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.btry_brightness_progress);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Request for System settings modification permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            requestWriteSettingsPermission();
        } else {
            // The intent that started this screen is reused as the result intent, so the caller
            // gets back its own intent carrying the chosen value.
            resultIntent = getIntent(); // Return value to previous activity

            // Any exception during setup, such as a failure to parse the saved JSON, leaves the
            // screen partly set up and shows a short toast. The permission request below does not
            // wait, so setup continues at once.
            try {
                // Check if necessary permissions have been granted
                if (!PowerModes.hasAllPermissions(this)) {
                    // Request for necessary permissions
                    ActivityCompat.requestPermissions(this, PowerModes.PERMISSIONS, 1);
                }

                seekBar = findViewById(R.id.brighnesscontroll);
                brightnessText = findViewById(R.id.txtbrighnesscontroll);
                brightnessText.setText(defaultPercent + " %");

                prefs = PreferenceManager.getDefaultSharedPreferences(BrightnessProgress.this);
                prefsEditor = prefs.edit();

                adModeData = prefs.getString("adMode_data", "");
                Gson jsonParser = new Gson();

                // Get & set data from the saved configuration
                if (!adModeData.equalsIgnoreCase("")) {
                    config = jsonParser.fromJson(adModeData, SaverSettings.class);

                    if (PowerModes.brightnessPicked) {
                        // Falls back to 0 if no brightness was ever stored.
                        defaultPercent = prefs.getInt("brightness", 0);
                        brightnessText.setText(defaultPercent + " %");
                    } else {
                        defaultPercent = config.getBrightness();
                        brightnessText.setText(defaultPercent + " %");
                    }

                    // Percent to bar position, for example 40 becomes 40 * 255 / 100 = 102;
                    // integer division makes 25 become 63, which converts back to 63 * 100 / 255 =
                    // 24.
                    progress = defaultPercent * 255 / 100;
                }

                // The shown percent is what back saves until the bar is moved.
                brightnessPercent = defaultPercent;
                seekBar.setProgress(progress);

                // Listen for change in seek bar progress
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                        progress = progressValue;
                        // Positions up to 10 are shifted up by 10 before conversion, for example 5
                        // shows 15 * 100 / 255 = 5 %.
                        int adjusted = progressValue <= 10 ? progressValue + 10 : progressValue;

                        brightnessPercent = adjusted * 100 / 255;
                        brightnessText.setText(brightnessPercent + " %");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Uses the stored position without the shift applied while dragging.
                        brightnessPercent = progress * 100 / 255;
                        brightnessText.setText(brightnessPercent + " %");
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Releasing at or below 10 snaps the bar to 10, which shows 1000 / 255 = 3
                        // %.
                        if (progress <= 10) {
                            progress = 10;
                            seekBar.setProgress(progress);
                        }

                        // Position over 100, for example 63 gives 0.63; this value is only logged.
                        brightness = progress / 100f;
                        Log.e("brighnessvalue", "" + brightness);
                        brightnessPercent = progress * 100 / 255;
                        brightnessText.setText(brightnessPercent + " %");
                        // The percentage travels back in the intent's flags field, and RESULT_OK
                        // is set on every release.
                        resultIntent.setFlags(brightnessPercent);
                        setResult(RESULT_OK, resultIntent);
                    }
                });
            } catch (Exception e) {
                Toast.makeText(this, "Some permissions are missing", 0).show();
            }
        }
    }
}
