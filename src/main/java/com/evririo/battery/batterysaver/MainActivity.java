/*
 * Drives the main screen of a battery saver: a ring shows the battery percentage, a label shows a
 * remaining-time estimate, a button switches the chosen power mode on or off, and a row of quick
 * toggles reflects live system state. onCreate loads preferences, stores the screen size in static
 * PowerModes fields and wires navigation. onResume rereads the mode, rewires the mode button and
 * registers five broadcast receivers. Each receiver refreshes the percentage and calls
 * inflateOptionView, which inflates the toggle row again and lets bindViews read settings into its
 * icons. State flows through default SharedPreferences keys and static PowerModes fields.
 */
package com.evririo.battery.batterysaver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import com.evririo.battery.batterysaver.profiles.FlagStore;
import com.evririo.battery.batterysaver.profiles.PowerModes;
import com.evririo.battery.batterysaver.profiles.SaverSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends FragmentActivity {
    /**
     * Holds views from both the fixed main layout and the inflated toggle row. bindViews reassigns
     * the toggle-row fields each time the row is rebuilt, so they always point at the row that is
     * currently attached.
     */
    private ImageView wifiImage;
    private ImageView bluetoothImage;
    /**
     * Holds whatever bindViews or the sound handler last read. That is the music stream volume
     * when deviceSizeFlag is 3 or more, and otherwise the ringer mode (0 silent, 1 vibrate, 2
     * normal in AudioManager's constants).
     */
    private int soundMode;
    private ImageView gpsImage;
    private AudioManager audioManager;
    private ImageView flightModeImage;
    private int cacheSize;
    private ImageButton modeOnButton;
    private int memoryClass;
    private ImageButton modeSettingButton;
    /**
     * Screen size category from getScreenSizeCategory, from 1 for small to 4 for extra large,
     * committed under devicesize_flag. It chooses volume-based or ringer-based sound control in
     * bindViews and is passed to every PowerModes apply or restore call.
     */
    private int deviceSizeFlag;
    private ImageButton aboutUsButton;
    private WifiManager wifiManager;
    private LinearLayout mainLayout;
    private BluetoothAdapter bluetoothAdapter;
    private Animation slideAnimation;
    private LocationManager locationManager;
    InterstitialAd interstitialAd;
    private boolean flightModeEnabled;
    private RingProgressBar progressBar;
    ProgressDialog progressDialog;
    private Window window;
    String countryCode;
    private WindowManager.LayoutParams layoutParams;
    TextView remainingLabel;
    TextView remainingValue;
    private int paramsWidth;
    private Intent powerUsageIntent;
    private boolean muteFlag;
    private boolean vibrateFlag;
    private int health;
    private int iconSmall;
    private int plugged;
    private boolean present;
    private TextView wifiOptionText;
    /**
     * In-memory on/off state of the power mode. onResume copies it from the modeflag preference,
     * and the mode button flips it and writes it back, so the field and the preference must always
     * change together.
     */
    private boolean modeOn;
    private TextView bluetoothOptionText;
    private int batteryScale;
    private TextView brightnessOptionText;
    private int batteryStatus;
    private TextView gpsOptionText;
    private int temperature;
    private TextView flightModeOptionText;
    private int voltage;
    private TextView batteryPercentText;
    private String technology;
    private TextView dataOptionText;
    /**
     * The five receivers are kept in fields so onResume can unregister the previous instance
     * before registering a new one, and onDestroy can unregister whichever is current.
     */
    private BroadcastReceiver batteryInfoReceiver;
    private TextView soundOptionText;
    private WifiStateReceiver wifiStateReceiver;
    private TextView timeoutOptionText;
    private BluetoothStateReceiver bluetoothStateReceiver;
    private LinearLayout wifiLayout;
    private AirplaneModeReceiver airplaneModeReceiver;
    private LinearLayout bluetoothLayout;
    private GpsStateReceiver gpsStateReceiver;
    private LinearLayout flightModeLayout;
    private ImageButton shareButton;
    private LinearLayout gpsLayout;
    private TextView modeText;
    private LinearLayout dataLayout;
    private TextView optimizeText;
    private LinearLayout soundLayout;
    private SaverSettings adModel;
    private LinearLayout timeoutLayout;
    private SharedPreferences prefs;
    private LinearLayout brightnessLayout;
    private SharedPreferences.Editor prefsEditor;
    private LinearLayout chargeLayout;
    private String adModeData;
    private LinearLayout modeLayout;
    private LinearLayout optionContainer;
    private LinearLayout batteryDetailsLayout;
    private LinearLayout taskKillerLayout;
    /**
     * Selected mode, read from the mode preference with a default of 1. The values 1, 2 and 3 pick
     * the title text and which PowerModes call runs when the mode is switched on; any other value
     * does neither.
     */
    private int mode;
    private ImageView batteryImage;
    private boolean modeFlag;
    private ImageView dataImage;
    private int screenWidth;
    private ImageView soundImage;
    private int screenHeight;
    private ImageView timeoutImage;
    private ImageView brightnessImage;
    private boolean gpsEnabled = false;
    /**
     * Brightness step from 0 to 4, which the brightness click advances by one before applying.
     * bindViews sets it from the current system brightness, so the next click continues from the
     * real level.
     */
    private int brightnessPosition = 0;
    private int currentBrightness = 25;
    private boolean mobileDataEnabled = false;
    private int batteryLevel = 0;
    private int batteryPercent = 0;
    private int standbyIndex = 0;
    /**
     * Reused for two scales. bindViews and the timeout handler first store the setting in
     * milliseconds, then the handler overwrites it with the index from 0 to 5 that
     * applyScreenTimeout takes.
     */
    private int screenTimeout = 0;
    private int customBrightness = 63;
    private int adCounter = 1;
    /**
     * Passed as the final argument to the object built in onCreate's guarded block; nothing in
     * this class changes it from 0.
     */
    private int reviewShowAfter = 0;
    /**
     * Supplies the remaining-time strings that the battery receiver shows; each lookup names a
     * preference key and the fallback text Estimating....
     */
    FlagStore predictionHelper = new FlagStore();

    /**
     * Maps a step index to SCREEN_OFF_TIMEOUT milliseconds: 0 is 15 s, 1 is 30 s, 2 is 1 min, 3 is
     * 2 min, 4 is 10 min and 5 is 30 min. For example, index 3 writes 120000. Writing to
     * Settings.System needs the write-settings grant on API 23 and later, which the timeout
     * handler checks before calling.
     */
    private void applyScreenTimeout(int value) {
        int timeoutMs;
        switch (value) {
            case 0:
                timeoutMs = 15000;
                break;
            case 1:
                timeoutMs = 30000;
                break;
            case 2:
                timeoutMs = 60000;
                break;
            case 3:
                timeoutMs = 120000;
                break;
            case 4:
                timeoutMs = 600000;
                break;
            case 5:
                timeoutMs = 1800000;
                break;
            default:
                timeoutMs = -1;
                break;
        }
        // -1 marks an index outside 0 to 5; the current system setting is then left as it is
        // instead of being overwritten.
        if (timeoutMs != -1) {
            android.provider.Settings.System.putInt(getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT, timeoutMs);
        }
    }

    /**
     * Turns a raw level and scale into a whole-number percentage and shows it as text and on the
     * ring. Integer division truncates, so level 67 of scale 200 gives 6700 / 200 = 33. Callers
     * pass values from the battery broadcast or from the cached PowerModes.batteryInfo.
     */
    private void updateBatteryPercent(int level, int scale) {
        Log.e("level", "" + level);
        Log.e("scale2", "" + scale);
        Log.e("params width", "" + paramsWidth);
        Log.e("batlevel", "" + paramsWidth * level / scale);
        // A zero level or a zero scale skips the update and leaves the last shown percentage in
        // place.
        if (level != 0 && scale != 0) {
            batteryPercent = level * 100 / scale;
            batteryPercentText.setText("" + batteryPercent);
            progressBar.setProgress(0);
            progressBar.setProgress(0);
            progressBar.setProgress(batteryPercent);
        }
    }

    public static boolean alwaysEnabled() {
        return true;
    }

    /**
     * Applies the stored mode through PowerModes. Modes 1 and 2 call fixed presets, and mode 3
     * rebuilds the user's custom settings from JSON; values outside 1 to 3 apply nothing. The mode
     * button calls this only after it has written modeflag as true.
     */
    private void applyMode() {
        if (mode == 1) {
            PowerModes.applySuperSavingMode(this, deviceSizeFlag);
        }
        if (mode == 2) {
            PowerModes.applySleepMode(this, deviceSizeFlag);
        }
        // Mode 3 deserializes the adMode_data preference with Gson into SaverSettings. It copies
        // brightness, timeout index, mute and vibrate into fields before passing them to
        // applyCustomMode.
        if (mode == 3) {
            adModeData = prefs.getString("adMode_data", "");
            Gson adModeParser = new Gson();
            adModel = new SaverSettings();
            // An empty string is the default when no custom settings were ever saved. It skips
            // applyCustomMode, so switching on mode 3 then changes nothing on the device.
            if (!adModeData.equalsIgnoreCase("")) {
                adModel = adModeParser.fromJson(adModeData, SaverSettings.class);
                customBrightness = adModel.getBrightness();
                standbyIndex = adModel.getTimeout();
                muteFlag = adModel.isMute();
                vibrateFlag = adModel.isVibrate();
                Log.e("standbyindex", "" + standbyIndex);
                Log.e("brighness", "" + customBrightness);
                PowerModes.applyCustomMode(this, muteFlag, vibrateFlag, customBrightness, standbyIndex,
                        deviceSizeFlag);
            }
            alwaysEnabled();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the screen in a fixed order: country code, runtime permissions, the date-gated block,
     * preferences, layout and screen metrics, counters, views and click handlers, the battery
     * label maps, and finally the write-settings request. The mode button listener set here is
     * replaced by the one installed in onResume, which always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // When the lookup throws, countryCode stays null, and that null is what later reaches
        // every PowerModes.isExemptCountryCode check.
        try {
            countryCode = CountryCodeHelper.getCountryCode(this);
        } catch (Exception e) {
            Log.e("MainActivity", "Unable to get country code ", e);
        }

        // Requests PowerModes.PERMISSIONS with request code 1 when any is missing. A thrown
        // exception only shows a short toast, and onCreate continues.
        try {
            if (!PowerModes.hasAllPermissions(this)) {
                ActivityCompat.requestPermissions(this, PowerModes.PERMISSIONS, 1);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Some permissions are missing", Toast.LENGTH_SHORT).show();
        }
        try {
            // shouldShowReview reads a preferences file named after the package, separate from the
            // default preferences used for mode state. On the first launch it only seeds its dates
            // and returns false, so nothing in this block runs until a later day.
            if (shouldShowReview(this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE))) {
                Log.i("REVIEWSTESTING", "inside reviews");
                wifiManager = (WifiManager) getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                boolean enableReview = "true".equals(getResources().getString(R.string.enable_disable_reviews).trim());
                // Requires the enable_disable_reviews resource to read true after trimming. It
                // also requires a likely network, judged by the reflective mobile-data check or by
                // Wi-Fi being enabled.
                if (enableReview && (isMobileDataEnabled() || wifiManager.isWifiEnabled())) {

                    b.a.a.c_2 sharedPrefSampleDialog = new b.a.a.c_2(MainActivity.this, "feedback@mail.example");
                    //Customizing Dialog
                    sharedPrefSampleDialog.a("Please rate this app");
                    sharedPrefSampleDialog.b("Battery Saver");
                    sharedPrefSampleDialog.a(false);
                    sharedPrefSampleDialog.a(5);
                    sharedPrefSampleDialog.a((b.a.a.a_2) null);
                    sharedPrefSampleDialog.a((b.a.a.b_2) null);
                    sharedPrefSampleDialog.b(reviewShowAfter);
                }

                // The interstitial path also needs a non-exempt country and a due ADD_DATE.
                // Because it sits inside the shouldShowReview check, it can only run on launches
                // where that check returned true.
                if (!PowerModes.isExemptCountryCode(countryCode)
                    && isAdDateDue(this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE))) {
                    // interstitial_start_date must use yyyy-MM-dd, unlike the MM-dd-yyyy used for
                    // stored preference dates. The parsed value is midnight at the start of that
                    // day, so the path opens on the start day itself. An unparsable value throws
                    // to the outer catch, and onCreate continues after it.
                    Date interstitialLiveAtDate = new SimpleDateFormat("yyyy-MM-dd").parse(getResources().getString(R.string.interstitial_start_date).trim());
                    Date today = new Date();
                    if (today.after(interstitialLiveAtDate)) {
                        wifiManager = (WifiManager) getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);
                        if (isMobileDataEnabled() || wifiManager.isWifiEnabled()) {
                            showAdd();

                        }
                    }
                } else {
                    Log.d("SHOW_COUNTRY", "User is exempted");
                }
            }
        } catch (Exception e) {
            // Any failure in the date-gated block or the interstitial path is logged here, so the
            // rest of the screen still gets built.
            Log.d("FiveStarReview", "Failed to show Review", e);
        }

        // The default preferences hold the mode state (mode, modeflag, devicesize_flag,
        // adMode_data and sound_mode) that the click handlers and onResume share.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        prefsEditor = prefs.edit();
        // connecting_plug stays true while this activity exists; onDestroy writes it back to
        // false.
        prefsEditor.putBoolean("connecting_plug", true);
        prefsEditor.commit();

        mainLayout = (LinearLayout) findViewById(R.id.llmain);
        progressBar = (RingProgressBar) findViewById(R.id.progress_bar_1);
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        mainLayout.startAnimation(slideAnimation);
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        memoryClass = am.getMemoryClass();
        cacheSize = (memoryClass * 1048576) / 10;

        new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap image) {
                return image.getHeight() * image.getRowBytes();
            }
        };
        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay();

        screenWidth = d.getWidth();
        screenHeight = d.getHeight();

        // The display width and height in pixels are stored in these PowerModes fields. bindViews
        // hides the option labels when screenWidth is 480 or less.
        PowerModes.screenWidth = screenWidth;
        PowerModes.screenHeight = screenHeight;
        Log.e("MainActivity width", "" + screenWidth);
        Log.e("MainActivity height", "" + screenHeight);
        Log.e("Build.VERSION.SDK_INT", "" + Build.VERSION.SDK_INT);
        // Commits the size category so later handlers can reread it from devicesize_flag. The read
        // a few lines down returns the value just committed.
        deviceSizeFlag = getScreenSizeCategory(MainActivity.this);
        PowerModes.screenSizeCategory = deviceSizeFlag;
        prefsEditor.putInt("devicesize_flag", deviceSizeFlag);
        prefsEditor.commit();

        // The first launch finds no ad_counter, so 0 + 1 = 1 is stored; each later onCreate adds
        // one more and commits before rereading.
        adCounter = prefs.getInt("ad_counter", 0);
        deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
        adCounter = adCounter + 1;
        prefsEditor.putInt("ad_counter", adCounter);
        prefsEditor.commit();

        adCounter = prefs.getInt("ad_counter", 0);
        locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        ConnectivityManager connMngr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        audioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);


        modeText = (TextView) findViewById(R.id.txtmode);
        remainingLabel = (TextView) findViewById(R.id.txtremaining);
        remainingValue = (TextView) findViewById(R.id.txtremainingval);
        batteryPercentText = (TextView) findViewById(R.id.txtbattery_text);
        optimizeText = (TextView) findViewById(R.id.txtoptimize);
        // Only the xlarge screen size category (4) enlarges the mode title.
        if (PowerModes.screenSizeCategory > 3) {
            modeText.setTextSize(getResources().getDimension(R.dimen.textextralargesize));
        }
        optimizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, OptimizeActivity.class);
                startActivity(intent);
            }
        });
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        optionContainer = (LinearLayout) findViewById(R.id.ll_optionview);

        // startflag is false while the activity is alive and is set back to true in onDestroy.
        prefsEditor.putBoolean("startflag", false);
        prefsEditor.commit();

        // A missing mode key defaults to 1; values outside 1 to 3 leave the title as the layout
        // defines it.
        mode = prefs.getInt("mode", 1);
        modeFlag = prefs.getBoolean("modeflag", false);
        if (mode == 1) {
            modeText.setText(R.string.Super_Power_Saving_Mode);
        }
        if (mode == 2) {
            modeText.setText(R.string.Sleep_Mode);
        }
        if (mode == 3) {
            modeText.setText(R.string.Advanced_Customized_Mode);
        }

        modeOnButton = (ImageButton) findViewById(R.id.imgbtnmodeon);
        modeSettingButton = (ImageButton) findViewById(R.id.imgbtnmodesetting);
        aboutUsButton = (ImageButton) findViewById(R.id.imgbtnaboutus);
        aboutUsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, AboutUS.class);
                startActivity(intent);
            }
        });


        modeSettingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, Settings.class);
                startActivity(intent);
            }
        });

        // Only the button image follows the stored flag here; the modeOn field itself is synced in
        // onResume.
        if (modeFlag) {
            modeOnButton.setImageDrawable(null);

            modeOnButton.setImageResource(R.drawable.on_btn);
        } else {
            modeOnButton.setImageDrawable(null);
            modeOnButton.setImageResource(R.drawable.off_btn);
        }
        // Checks permissions in order before toggling: the write-settings grant on API 23 and
        // later, then notification policy access on API 24 and later. If either is missing, the
        // click only opens the matching settings screen and returns without switching. The four
        // inner branches run the same toggle and differ only in which checks come before it.
        modeOnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    resetState();
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (!android.provider.Settings.System.canWrite(MainActivity.this)) {
                            requestWriteSettingsPermission();
                        } else {
                            if (Build.VERSION.SDK_INT >= 24) {
                                if (!notificationManager.isNotificationPolicyAccessGranted()) {
                                    Intent intent_notification = new Intent(
                                            "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                                    startActivity(intent_notification);
                                    // The loop queues the same long toast twice, so the message
                                    // stays visible for about two toast durations.
                                    for (int i = 0; i < 2; i++) {
                                        Toast.makeText(MainActivity.this,
                                                "To use this feature please turn on Access for Battery Saver",
                                                Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Rereads the size category from preferences so the PowerModes
                                    // call below receives the committed value.
                                    deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
                                    // When the mode is on, this switches it off: it shows the off
                                    // image, stores modeflag false and restores the default
                                    // settings. When the mode is off, it stores modeflag true
                                    // before applying the selected mode, so the flag is saved even
                                    // if applying throws partway.
                                    if (modeOn) {
                                        modeOnButton.setImageDrawable(null);

                                        modeOnButton.setImageResource(R.drawable.off_btn);
                                        modeOn = false;
                                        prefsEditor.putBoolean("modeflag", modeOn);
                                        prefsEditor.commit();
                                        PowerModes.restoreDefaultMode(MainActivity.this, deviceSizeFlag);
                                    } else {
                                        modeOnButton.setImageDrawable(null);
                                        prefsEditor.putBoolean("modeflag", true);
                                        prefsEditor.commit();
                                        modeOnButton.setImageResource(R.drawable.on_btn);
                                        modeOn = true;
                                        applyMode();
                                    }
                                    // Rebuilding the toggle row rereads the system settings, so
                                    // the icons show whatever the mode just changed.
                                    inflateOptionView();
                                    // The battery service starts after every toggle, in both
                                    // directions, unless the country code is exempt.
                                    if (!PowerModes.isExemptCountryCode(countryCode)) {
                                        PowerModes.startBatteryService(MainActivity.this);
                                    }
                                }
                            } else {
                                deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
                                if (modeOn) {
                                    modeOnButton.setImageDrawable(null);

                                    modeOnButton.setImageResource(R.drawable.off_btn);
                                    modeOn = false;
                                    prefsEditor.putBoolean("modeflag", modeOn);
                                    prefsEditor.commit();
                                    PowerModes.restoreDefaultMode(MainActivity.this, deviceSizeFlag);
                                } else {
                                    modeOnButton.setImageDrawable(null);
                                    prefsEditor.putBoolean("modeflag", true);
                                    prefsEditor.commit();
                                    modeOnButton.setImageResource(R.drawable.on_btn);
                                    modeOn = true;
                                    applyMode();
                                }

                                inflateOptionView();
                                if (!PowerModes.isExemptCountryCode(countryCode)) {
                                    PowerModes.startBatteryService(MainActivity.this);
                                }
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= 24) {
                            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                                Intent intent = new Intent(
                                        "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                                startActivity(intent);
                                for (int i = 0; i < 2; i++) {
                                    Toast.makeText(MainActivity.this,
                                            "To use this feature please turn on Access for Battery Saver",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
                                if (modeOn) {
                                    modeOnButton.setImageDrawable(null);

                                    modeOnButton.setImageResource(R.drawable.off_btn);
                                    modeOn = false;
                                    prefsEditor.putBoolean("modeflag", modeOn);
                                    prefsEditor.commit();
                                    PowerModes.restoreDefaultMode(MainActivity.this, deviceSizeFlag);
                                } else {
                                    modeOnButton.setImageDrawable(null);
                                    prefsEditor.putBoolean("modeflag", true);
                                    prefsEditor.commit();
                                    modeOnButton.setImageResource(R.drawable.on_btn);
                                    modeOn = true;
                                    applyMode();
                                }

                                inflateOptionView();
                                if (!PowerModes.isExemptCountryCode(countryCode)) {
                                    PowerModes.startBatteryService(MainActivity.this);
                                }
                            }
                        } else {
                            deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
                            if (modeOn) {
                                modeOnButton.setImageDrawable(null);

                                modeOnButton.setImageResource(R.drawable.off_btn);
                                modeOn = false;
                                prefsEditor.putBoolean("modeflag", modeOn);
                                prefsEditor.commit();
                                PowerModes.restoreDefaultMode(MainActivity.this, deviceSizeFlag);
                            } else {
                                modeOnButton.setImageDrawable(null);
                                prefsEditor.putBoolean("modeflag", true);
                                prefsEditor.commit();
                                modeOnButton.setImageResource(R.drawable.on_btn);
                                modeOn = true;
                                applyMode();
                            }

                            inflateOptionView();
                            if (!PowerModes.isExemptCountryCode(countryCode)) {
                                PowerModes.startBatteryService(MainActivity.this);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The label maps are keyed by the decimal string of BatteryManager constants, so a lookup
        // must first convert the int extra. For example, health 2 (BATTERY_HEALTH_GOOD) becomes
        // "2" and maps to Good. BATTERY_STATUS_UNKNOWN equals 1, the same value as the unknown
        // health constant, so key "1" reads Unknown.
        PowerModes.healthLabels.put("0", "Unknown");
        PowerModes.healthLabels.put(BatteryManager.BATTERY_STATUS_UNKNOWN + "", "Unknown");
        PowerModes.healthLabels.put(BatteryManager.BATTERY_HEALTH_GOOD + "", "Good");
        PowerModes.healthLabels.put(BatteryManager.BATTERY_HEALTH_OVERHEAT + "", "Over Heat");
        PowerModes.healthLabels.put(BatteryManager.BATTERY_HEALTH_DEAD + "", "Dead");
        PowerModes.healthLabels.put(BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE + "", "Over Voltage");
        PowerModes.healthLabels.put(BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE + "", "Unspecified Failure");
        PowerModes.healthLabels.put(BatteryManager.BATTERY_HEALTH_COLD + "", "Cold");

        //add the status
        PowerModes.statusLabels.put("0", "Unknown");
        // Status keys run from "1" for unknown through "5" for full. They also include "0", which
        // the battery receiver uses as the default for a missing status extra.
        PowerModes.statusLabels.put(BatteryManager.BATTERY_STATUS_UNKNOWN + "", "Unknown");
        PowerModes.statusLabels.put(BatteryManager.BATTERY_STATUS_CHARGING + "", "Charging");
        PowerModes.statusLabels.put(BatteryManager.BATTERY_STATUS_DISCHARGING + "", "Discharging");
        PowerModes.statusLabels.put(BatteryManager.BATTERY_STATUS_NOT_CHARGING + "", "Not Charging");
        PowerModes.statusLabels.put(BatteryManager.BATTERY_STATUS_FULL + "", "Full");

        // Plug keys cover AC as "1", USB as "2" and wireless as "4". Both "3" and "0", the
        // receiver's default for a missing extra, read Unknown.
        PowerModes.plugLabels.put("0", "Unknown");
        PowerModes.plugLabels.put(BatteryManager.BATTERY_PLUGGED_AC + "", "AC");
        PowerModes.plugLabels.put(BatteryManager.BATTERY_PLUGGED_USB + "", "USB");
        PowerModes.plugLabels.put("3", "Unknown");
        PowerModes.plugLabels.put(BatteryManager.BATTERY_PLUGGED_WIRELESS + "", "Wireless");

        ImageView chargebtn = (ImageView) findViewById(R.id.imgbtnCharge);
        ImageView visibilitybtn = (ImageView) findViewById(R.id.imgbtnMode);
        ImageView batterybtn = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
        ImageView taskbtn = (ImageView) findViewById(R.id.imgbtnTask_Killer);
        batteryImage = (ImageView) findViewById(R.id.imgbtnBattery);

        LinearLayout batteryLayout = (LinearLayout) findViewById(R.id.llBattery);
        chargeLayout = (LinearLayout) findViewById(R.id.llCharge);
        modeLayout = (LinearLayout) findViewById(R.id.llMode);
        batteryDetailsLayout = (LinearLayout) findViewById(R.id.llbatttery_Details);
        taskKillerLayout = (LinearLayout) findViewById(R.id.llTask_Killer);
        // The optimize entry is hidden from API 28 on; the optimize text above still opens the
        // same activity.
        if (Build.VERSION.SDK_INT >= 28) {
            taskKillerLayout.setVisibility(View.GONE);
        }
        batteryImage.setImageResource(R.drawable.battery_active);

        // The feature entries open their activities with overridePendingTransition(0, 0), which
        // switches screens without an animation.
        chargeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(MainActivity.this, ChargingActivity.class);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        });
        batteryDetailsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(MainActivity.this, DetailActivity.class);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        });

        taskKillerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(MainActivity.this, OptimizeActivity.class);

                startActivity(i);
                overridePendingTransition(0, 0);
            }
        });

        // Opens the mode list only after the same permission chain as the mode button:
        // write-settings on API 23 and later, then notification policy access on API 24 and later.
        // A missing grant opens its settings screen instead.
        modeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!android.provider.Settings.System.canWrite(MainActivity.this)) {
                        requestWriteSettingsPermission();
                    } else {
                        if (Build.VERSION.SDK_INT >= 24) {
                            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                                Intent intent = new Intent(
                                        "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                                startActivity(intent);
                                for (int i = 0; i < 2; i++) {
                                    Toast.makeText(MainActivity.this,
                                            "To use this feature please turn on Access for Battery Saver",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Intent i = new Intent(MainActivity.this, ModeList.class);

                                startActivity(i);
                                overridePendingTransition(0, 0);
                            }
                        } else {
                            Intent i = new Intent(MainActivity.this, ModeList.class);

                            startActivity(i);
                            overridePendingTransition(0, 0);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 24) {
                        if (!notificationManager.isNotificationPolicyAccessGranted()) {
                            Intent intent = new Intent(
                                    "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                            startActivity(intent);
                            for (int i = 0; i < 2; i++) {
                                Toast.makeText(MainActivity.this,
                                        "To use this feature please turn on Access for Battery Saver",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Intent i = new Intent(MainActivity.this, ModeList.class);
                            startActivity(i);
                            overridePendingTransition(0, 0);
                        }
                    } else {
                        Intent i = new Intent(MainActivity.this, ModeList.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                    }
                }
            }
        });

        try {
            // The share button sends plain text, with subject and body from string resources,
            // through a chooser. Any failure while wiring it is swallowed, which leaves the button
            // without a handler.
            shareButton = (ImageButton) findViewById(R.id.imgbtnshare);
            shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(
                            android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(
                            Intent.EXTRA_SUBJECT,
                            getResources().getString(
                                    R.string.share_txt_subject));
                    share
                            .putExtra(
                                    Intent.EXTRA_TEXT,
                                    getResources().getString(
                                            R.string.share_txt_body));

                    startActivity(Intent.createChooser(share,
                            getResources().getString(
                                    R.string.share_txt_using)));
                }
            });
        } catch (Exception e) {
        }

        // Runs last, so on API 23 and later without the grant the system write-settings screen
        // opens over the finished layout. Its result returns to onActivityResult with request code
        // 9001.
        requestWriteSettingsPermission();
        resetState();
    }


    /**
     * Masks Configuration.screenLayout with SCREENLAYOUT_SIZE_MASK and maps the size bucket to 4
     * for extra large, 3 for large, 2 for normal, 1 for small, and 2 for an undefined bucket. For
     * example, a screenLayout of 0x13 masks to 0x03, the large bucket, and returns 3.
     */
    public int getScreenSizeCategory(Context context) {
        boolean xlarge, large, normal, small;
        //determine screen size
        Log.e("screenLayout", "" + context.getResources().getConfiguration().screenLayout);
        Log.e("SCREENLAYOUT_SIZE_MASK", "" + Configuration.SCREENLAYOUT_SIZE_MASK);
        xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        Log.e("xlarge", "" + xlarge);
        large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        Log.e("large", "" + large);
        normal = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        Log.e("nrml", "" + normal);
        small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
        Log.e("small", "" + small);
        if (xlarge) {
            return 4;
        } else if (large) {
            return 3;
        } else if (normal) {
            return 2;
        } else if (small) {
            return 1;
        } else {
            return 2;
        }
    }

    public void resetState() {
    }

    /**
     * Decides whether the interstitial may show by comparing now with ADD_DATE, stored as
     * MM-dd-yyyy. The parsed date is midnight at the start of that day, so it is due from the
     * stored day itself. A missing key or an unparsable value also counts as due.
     */
    public boolean isAdDateDue(SharedPreferences sp) {
        String date = sp.getString("ADD_DATE", null);
        if (date != null) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
                Date addDate = formatter.parse(date);
                Date today = new Date();
                return today.after(addDate);
            } catch (Exception e) {
                Log.e("ErrorDateParsing", "Error while parsing date", e);
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Switches mobile data through hidden platform methods found by reflection. On API 8 it goes
     * through getITelephony and then enable- or disableDataConnectivity. Elsewhere it calls
     * setMobileDataEnabled on the ConnectivityManager's mService field. Any failure, such as a
     * missing method or a SecurityException, returns false instead of throwing.
     */
    boolean setMobileData(boolean pmobileDataEnabled, Context context) {
        try {

            // On API 8 the switch lives on the telephony binder returned by the hidden
            // getITelephony. Every other version goes through the connectivity service object held
            // by ConnectivityManager.
            if (Build.VERSION.SDK_INT == 8) {

                TelephonyManager telephonyService = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                Method getITelephonyMethod = null;

                // Class.forName on the runtime class name returns the concrete class.
                // getDeclaredMethod finds only methods declared on that class, not inherited ones,
                // so the lookup depends on the exact implementing class.
                Class<?> c = Class.forName(telephonyService.getClass().getName());
                getITelephonyMethod = c.getDeclaredMethod("getITelephony");

                // setAccessible lets the non-public method be invoked from outside its class.
                getITelephonyMethod.setAccessible(true);

                Object ITelephonyStub = getITelephonyMethod
                        .invoke(telephonyService);
                Class<?> c2 = Class.forName(ITelephonyStub.getClass()
                        .getName());
                Method dataConnSwitchmethod = null;
                if (pmobileDataEnabled) {

                    // The flag chooses which no-argument method name is looked up on the stub's
                    // runtime class; the invoke below passes no arguments.
                    dataConnSwitchmethod = c2
                            .getDeclaredMethod("enableDataConnectivity");
                } else {


                    dataConnSwitchmethod = c2
                            .getDeclaredMethod("disableDataConnectivity");
                }

                dataConnSwitchmethod.setAccessible(true);
                dataConnSwitchmethod.invoke(ITelephonyStub);


            } else {

                ConnectivityManager dataManager;
                dataManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Reads the private mService field of the ConnectivityManager, then looks up
                // setMobileDataEnabled on that object's runtime class rather than on
                // ConnectivityManager.
                Field serviceField = Class.forName(dataManager.getClass().getName())
                        .getDeclaredField("mService");
                serviceField.setAccessible(true);
                Object connectivityService = serviceField.get(dataManager);
                Method dataMtd;

                dataMtd = Class.forName(connectivityService.getClass().getName()).getDeclaredMethod(
                        "setMobileDataEnabled", Boolean.TYPE);
                dataMtd.setAccessible(true);
                dataMtd.invoke(connectivityService, pmobileDataEnabled);
            }
            // true only means that every reflective call returned without throwing; it does not
            // confirm that the data state actually changed.
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens ACTION_MANAGE_WRITE_SETTINGS when the write-settings grant is missing on API 23 and
     * later; below API 23 it does nothing. Request code 9001 routes the result to the recheck in
     * onActivityResult.
     */
    public void requestWriteSettingsPermission() {
        //Check Api Level of Android device
        if (Build.VERSION.SDK_INT >= 23) {
            boolean currentApiVersion = android.provider.Settings.System.canWrite(this);

            //If api level is greater than 23 then system will need Android Manifest.permission.WRITE_SETTINGS permission
            if (!currentApiVersion) {
                //If not have then open settings menu
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI points the settings screen at this app's own entry.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 9001);
            }
        }
    }

    /**
     * Bases its answer on REVIEW_DATE in the package-named preferences. With no stored date, it
     * seeds REVIEW_DATE one day ahead and ADD_DATE two days ahead, both as MM-dd-yyyy, and returns
     * false. After that it returns true once now passes midnight at the start of REVIEW_DATE. For
     * a first launch on day D, launches on D return false, D+1 returns true while the ad is not
     * yet due, and from D+2 both are true. Nothing here moves the dates later.
     */
    public boolean shouldShowReview(SharedPreferences sp) {
        try {
            String reviewDate = sp.getString("REVIEW_DATE", null);
            Log.i("REVIEWSTESTING", "reviewDate:" + reviewDate);
            if (reviewDate != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
                Date addDate = formatter.parse(reviewDate);
                Date today = new Date();
                Log.i("REVIEWSTESTING", "return :" + today.after(addDate));
                return today.after(addDate);
            } else {
                Date currentDate = new Date();

                Calendar c1 = Calendar.getInstance();
                c1.setTime(currentDate);
                c1.add(Calendar.DATE, 1);
                Date GivenDate = c1.getTime();

                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                String reviewReminderDate = sdf.format(GivenDate);
                sp.edit().putString("REVIEW_DATE", reviewReminderDate).commit();

                currentDate = new Date();

                c1 = Calendar.getInstance();
                c1.setTime(currentDate);
                c1.add(Calendar.DATE, 2);
                GivenDate = c1.getTime();
                sdf = new SimpleDateFormat("MM-dd-yyyy");
                String addDate = sdf.format(GivenDate);
                // ADD_DATE is written here and read by isAdDateDue. Both use the package-named
                // file and the MM-dd-yyyy pattern, so they must change together.
                sp.edit().putString("ADD_DATE", addDate).commit();
                Log.i("REVIEWSTESTING", "return false");
                return false;
            }
        } catch (Exception e) {
            // Any parse or storage failure returns false, so onCreate skips the guarded block.
            Log.i("REVIEWSTESTING", "exception " + e.fillInStackTrace());
            Log.e("ErrorDateParsing", "Error while parsing date", e);
            return false;
        }
    }

    /**
     * Clears the container and inflates a fresh wifi_options row, so the fields bindViews fills
     * point at the new views. It is called after each mode toggle and from every receiver. Each
     * call discards the previous row along with the click handlers attached to it.
     */
    public void inflateOptionView() {
        optionContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View InflaterView = inflater.inflate(R.layout.wifi_options, null);
        optionContainer.addView(InflaterView);
        // bindViews finds views through the activity, so it must run after the new row has been
        // attached.
        bindViews();

    }

    /**
     * Calls the hidden getMobileDataEnabled on the runtime ConnectivityManager class by
     * reflection. Any failure, such as the method not existing, leaves the result false. The value
     * drives the data icon and, in onCreate, counts as a network connection.
     */
    public boolean isMobileDataEnabled() {

        ConnectivityManager mobileDataFlag = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileDataEnabled = false; // Assume disabled
        try {
            Class<?> cmClass = Class.forName(mobileDataFlag.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(mobileDataFlag);
            Log.e("mobileDataEnabled", mobileDataEnabled + "");
        } catch (Exception e) {

        }

        return mobileDataEnabled;

    }


    /**
     * Binds the freshly inflated toggle row. It finds the row's views and sets label size or
     * visibility by screen size. It reads timeout, volume or ringer, brightness, Bluetooth, Wi-Fi,
     * GPS, flight mode and mobile data into the icons, then attaches a click handler to each
     * toggle. Each handler changes its setting, or opens a settings screen, and updates its own
     * icon.
     */
    @SuppressLint("NewApi")
    private void bindViews() {

        wifiOptionText = (TextView) findViewById(R.id.txtwifioption);
        bluetoothOptionText = (TextView) findViewById(R.id.txtbluetoothoption);
        brightnessOptionText = (TextView) findViewById(R.id.txtbrightnessoption);
        gpsOptionText = (TextView) findViewById(R.id.txtgpsoption);
        flightModeOptionText = (TextView) findViewById(R.id.txtFlightmodeoption);
        dataOptionText = (TextView) findViewById(R.id.txtData);
        soundOptionText = (TextView) findViewById(R.id.txtSound);
        timeoutOptionText = (TextView) findViewById(R.id.txtTimeout);

        wifiImage = (ImageView) findViewById(R.id.imgbtnwifi);
        bluetoothImage = (ImageView) findViewById(R.id.imgbtnbluetooth);
        gpsImage = (ImageView) findViewById(R.id.imgbtngps);
        flightModeImage = (ImageView) findViewById(R.id.imgbtnFlightmode);
        brightnessImage = (ImageView) findViewById(R.id.imgbtnbrightness);
        dataImage = (ImageView) findViewById(R.id.imgbtnData);
        soundImage = (ImageView) findViewById(R.id.imgbtnSound);
        timeoutImage = (ImageView) findViewById(R.id.imgbtnTimeout);


        wifiLayout = (LinearLayout) findViewById(R.id.llwifi);
        bluetoothLayout = (LinearLayout) findViewById(R.id.llbluetooth);

        gpsLayout = (LinearLayout) findViewById(R.id.llgps);
        flightModeLayout = (LinearLayout) findViewById(R.id.llFlightmode);
        dataLayout = (LinearLayout) findViewById(R.id.llData);
        soundLayout = (LinearLayout) findViewById(R.id.llSound);
        timeoutLayout = (LinearLayout) findViewById(R.id.llTimeout);
        brightnessLayout = (LinearLayout) findViewById(R.id.llbrightness);

        // Extra large screens (category 4) enlarge every label. Otherwise a width of 480 px or
        // less hides them all, and other screens keep the layout sizes.
        if (PowerModes.screenSizeCategory > 3) {
            wifiOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            bluetoothOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            brightnessOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            gpsOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            flightModeOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            dataOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            soundOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            timeoutOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));

        } else if (PowerModes.screenWidth <= 480) {
            wifiOptionText.setVisibility(View.GONE);
            bluetoothOptionText.setVisibility(View.GONE);

            gpsOptionText.setVisibility(View.GONE);
            flightModeOptionText.setVisibility(View.GONE);
            brightnessOptionText.setVisibility(View.GONE);
            dataOptionText.setVisibility(View.GONE);
            soundOptionText.setVisibility(View.GONE);
            timeoutOptionText.setVisibility(View.GONE);

        }
        // Timeout/Standby Screen
        screenTimeout = android.provider.Settings.System.getInt(getContentResolver(),
                android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 0);

        Log.e("getTimeout", "" + screenTimeout);
        // Only the six values that applyScreenTimeout writes have their own icon. A missing
        // setting, read as 0, or any other value shows the 15 s icon.
        if (screenTimeout == 15000) {
            timeoutImage.setImageResource(R.drawable.timeout_15s36);
        } else if (screenTimeout == 30000) {
            timeoutImage.setImageResource(R.drawable.timeout_30s_36);
        } else if (screenTimeout == 60000) {
            timeoutImage.setImageResource(R.drawable.timeout_1m_36);
        } else if (screenTimeout == 120000) {
            timeoutImage.setImageResource(R.drawable.timeout_2m_36);
        } else if (screenTimeout == 600000) {
            timeoutImage.setImageResource(R.drawable.timeout_10m_36);
        } else if (screenTimeout == 1800000) {
            timeoutImage.setImageResource(R.drawable.timeout_30m_36);
        } else {
            timeoutImage.setImageResource(R.drawable.timeout_15s36);
        }


        // Categories 3 and 4 show the music stream volume: 7 or more is full, 0 is silent, 1 to 2
        // is low and 3 to 6 is middle. Smaller screens show the ringer mode instead.
        if (deviceSizeFlag >= 3) {
            soundMode = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (soundMode >= 7) {


                soundImage.setImageResource(R.drawable.sound_3_32);
            } else if (soundMode <= 0) {


                soundImage.setImageResource(R.drawable.silent_32);
            } else if (soundMode <= 2) {


                soundImage.setImageResource(R.drawable.sound_1_32);
            } else if (soundMode <= 4) {


                soundImage.setImageResource(R.drawable.sound_2_32);
            } else if (soundMode <= 7) {


                soundImage.setImageResource(R.drawable.sound_2_32);
            }
        } else {
            // Ringer values 2, 0 and 1 are AudioManager's normal, silent and vibrate; any other
            // value leaves the icon as inflated.
            soundMode = audioManager.getRingerMode();
            if (soundMode == 2) {

                soundImage.setImageResource(R.drawable.sound_3_32);
            } else if (soundMode == 0) {

                soundImage.setImageResource(R.drawable.silent_32);
            } else if (soundMode == 1) {

                soundImage.setImageResource(R.drawable.vibrate_32);
            }
        }
        // The window and its attributes are kept so the brightness handler can set
        // screenBrightness on this window and apply it with setAttributes.
        window = getWindow();

        layoutParams = window.getAttributes();

        try {
            // SCREEN_BRIGHTNESS ranges from 0 to 255. When the setting is missing, the value falls
            // back to 25 and a toast reports it.
            currentBrightness = android.provider.Settings.System.getInt(getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);

            Log.e("curBrightnessValue", currentBrightness + "");
        } catch (android.provider.Settings.SettingNotFoundException er) {
            er.printStackTrace();
            Log.e("MainActivity", "SettingNotFoundException" + er.toString());
            currentBrightness = 25; // set to default
            Toast.makeText(this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }

        int brightness = currentBrightness;

        // Maps system brightness to the step the next click continues from. 1 to 25 gives 1, 26 to
        // 63 gives 2, exactly 127 gives 3, 64 to 126 and 128 to 191 give 4, and 192 to 255 gives
        // 0. For example, 100 gives 4, so the next click moves to step 5, full brightness. A
        // brightness of 0 leaves the step and icon unchanged. The thresholds are the values the
        // brightness handler writes, so its own output maps back to the step it set.
        if (brightness != 0) {
            if (brightness <= 25) {
                brightnessPosition = 1;
                brightnessImage.setImageResource(R.drawable.brightness_1_36);

            } else if (brightness <= 63) {
                brightnessPosition = 2;
                brightnessImage.setImageResource(R.drawable.brightness_2_36);

            } else if (brightness == 127) {
                brightnessPosition = 3;
                brightnessImage.setImageResource(R.drawable.brightness_3_36);

            } else if (brightness <= 191) {
                brightnessPosition = 4;
                brightnessImage.setImageResource(R.drawable.brightness_4_36);

            } else if (brightness <= 255) {
                brightnessPosition = 0;
                brightnessImage.setImageResource(R.drawable.brightness_5_36);
            }

        }

        // A device without Bluetooth gets a toast each time the row is rebuilt. The turning-on and
        // turning-off states leave the icon as inflated.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {


            Toast.makeText(this, "Device does not support Bluetooth", Toast.LENGTH_SHORT)
                    .show();
        } else {

            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {

                bluetoothImage.setImageResource(R.drawable.bluetooh_36);
            } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {

                bluetoothImage.setImageResource(R.drawable.bluetooh36);
            }
        }

        // Replaces the application-context WifiManager fetched in onCreate with the activity's;
        // the Wi-Fi click handler uses this one.
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        if (this.wifiManager.isWifiEnabled())

            wifiImage.setImageResource(R.drawable.wifi_36);
        else

            wifiImage.setImageResource(R.drawable.wifi36);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // The GPS icon reflects only the GPS provider, not network location.
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.e("gps_enabled", "" + gpsEnabled);
        if (gpsEnabled)

            gpsImage.setImageResource(R.drawable.gps_36);
        else

            gpsImage.setImageResource(R.drawable.gps36);

        try {
            // AIRPLANE_MODE_ON moved from Settings.System to Settings.Global at API 17, so the
            // read picks the table by version; a missing value counts as off.
            if (Build.VERSION.SDK_INT < 17)

                flightModeEnabled = android.provider.Settings.System.getInt(getContentResolver(),
                        android.provider.Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            else

                flightModeEnabled = android.provider.Settings.Global.getInt(getContentResolver(),
                        android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            if (flightModeEnabled) {

                flightModeImage.setImageResource(R.drawable.flight_36);
            } else {

                flightModeImage.setImageResource(R.drawable.flight36);
            }
            Log.e("flightmode_enable", "" + flightModeEnabled);
        } catch (Exception e) {

            Toast.makeText(this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }

        mobileDataEnabled = isMobileDataEnabled();
        if (mobileDataEnabled)

            dataImage.setImageResource(R.drawable.data_36);
        else

            dataImage.setImageResource(R.drawable.data36);

        // Below Lollipop, this toggles mobile data through the reflective setMobileData and
        // changes the icon only when that reports success. From Lollipop on, it opens the system
        // data usage screen by explicit component with request code 0. onActivityResult then
        // rereads the data state when the user returns.
        dataLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Reads the state at click time rather than reusing the value from bindViews,
                    // because it may have changed since the row was built.
                    mobileDataEnabled = isMobileDataEnabled();
                    // If you are above the KitKat Version , call the setting panel to change the Mobile data.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                        //If mobile data is on
                        if (mobileDataEnabled) {

                            Log.d(MainActivity.class.getName(), "mobile data is enabled already disabling");
                            if (setMobileData(false, MainActivity.this)) {

                                dataImage.setImageResource(R.drawable.data36);
                            }

                        } else {

                            Log.d(MainActivity.class.getName(), "mobile data is disabled.. enabling...");

                            if (setMobileData(true, MainActivity.this)) {

                                dataImage.setImageResource(R.drawable.data_36);
                            }
                        }
                    } else {

                        Log.d(MainActivity.class.getName(), "Not Applicable");

                        Intent intensettings = new Intent();
                        intensettings.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                        startActivityForResult(intensettings, 0);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });


        // Advances the timeout one step through the cycle 15 s, 30 s, 1 min, 2 min, 10 min, 30 min
        // and back to 15 s. On API 23 and later it is guarded by the write-settings check. The
        // current milliseconds choose the next index and icon, then applyScreenTimeout writes the
        // value. For example, 60000 becomes index 3 and writes 120000, while an unlisted value
        // such as 300000 restarts at index 0, 15 s.
        timeoutLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!android.provider.Settings.System.canWrite(MainActivity.this)) {
                        requestWriteSettingsPermission();
                    } else {
                        screenTimeout = android.provider.Settings.System.getInt(getContentResolver(),
                                android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 0);
                        Log.e("setTimeout", "" + screenTimeout);
                        if (screenTimeout == 15000) {
                            screenTimeout = 1;

                            timeoutImage.setImageResource(R.drawable.timeout_30s_36);
                        } else if (screenTimeout == 30000) {
                            screenTimeout = 2;

                            timeoutImage.setImageResource(R.drawable.timeout_1m_36);
                        } else if (screenTimeout == 60000) {
                            screenTimeout = 3;

                            timeoutImage.setImageResource(R.drawable.timeout_2m_36);
                        } else if (screenTimeout == 120000) {
                            screenTimeout = 4;

                            timeoutImage.setImageResource(R.drawable.timeout_10m_36);
                        } else if (screenTimeout == 600000) {
                            screenTimeout = 5;

                            timeoutImage.setImageResource(R.drawable.timeout_30m_36);
                        } else if (screenTimeout == 1800000) {
                            screenTimeout = 0;

                            timeoutImage.setImageResource(R.drawable.timeout_15s36);
                        } else {
                            screenTimeout = 0;

                            timeoutImage.setImageResource(R.drawable.timeout_15s36);
                        }

                        applyScreenTimeout(screenTimeout);
                    }
                } else {
                    // Below API 23 the same cycle runs without a runtime grant check.
                    screenTimeout = android.provider.Settings.System.getInt(getContentResolver(),
                            android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 0);
                    Log.e("setTimeout", "" + screenTimeout);
                    if (screenTimeout == 15000) {
                        screenTimeout = 1;

                        timeoutImage.setImageResource(R.drawable.timeout_30s_36);
                    } else if (screenTimeout == 30000) {
                        screenTimeout = 2;

                        timeoutImage.setImageResource(R.drawable.timeout_1m_36);
                    } else if (screenTimeout == 60000) {
                        screenTimeout = 3;

                        timeoutImage.setImageResource(R.drawable.timeout_2m_36);
                    } else if (screenTimeout == 120000) {
                        screenTimeout = 4;

                        timeoutImage.setImageResource(R.drawable.timeout_10m_36);
                    } else if (screenTimeout == 600000) {
                        screenTimeout = 5;

                        timeoutImage.setImageResource(R.drawable.timeout_30m_36);
                    } else if (screenTimeout == 1800000) {
                        screenTimeout = 0;

                        timeoutImage.setImageResource(R.drawable.timeout_15s36);
                    } else {
                        screenTimeout = 0;

                        timeoutImage.setImageResource(R.drawable.timeout_15s36);
                    }

                    applyScreenTimeout(screenTimeout);
                }

            }
        });
        // On API 24 and later without notification policy access, this opens the policy settings
        // screen and queues the toast twice. It then still goes on to change the sound below.
        soundLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    NotificationManager n =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= 24) {
                        if (!n.isNotificationPolicyAccessGranted()) {
                            Intent intent = new Intent(
                                    "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                            startActivity(intent);
                            for (int i = 0; i < 2; i++) {
                                Toast.makeText(MainActivity.this,
                                        "To use this feature please turn on Access for Battery Saver",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Categories 3 and 4 step the music and notification volumes together through
                    // 0, 2, 4 and 7. 7 or more drops to 0, 0 rises to 2, 1 to 2 rise to 4, and 3
                    // to 6 rise to 7. The icon is set to match the new level, and each branch
                    // returns.
                    if (deviceSizeFlag >= 3) {
                        soundMode = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        Log.e("sound_mode", soundMode + "");
                        if (soundMode >= 7) {


                            soundImage.setImageResource(R.drawable.silent_32);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);

                            return;
                        } else if (soundMode <= 0) {


                            soundImage.setImageResource(R.drawable.sound_1_32);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);

                            return;
                        } else if (soundMode <= 2) {


                            soundImage.setImageResource(R.drawable.sound_2_32);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
                            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);

                            return;
                        } else if (soundMode <= 4 || soundMode < 7) {


                            soundImage.setImageResource(R.drawable.sound_3_32);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);

                            return;
                        }
                    } else {
                        // Smaller screens cycle the ringer from normal to silent to vibrate and
                        // back to normal, storing the new mode under sound_mode. An exception from
                        // setRingerMode lands in the catch below, after the icon and, in two of
                        // the branches, the stored preference have already changed.
                        soundMode = audioManager.getRingerMode();
                        if (soundMode == 2) {

                            soundImage.setImageResource(R.drawable.silent_32);


                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
                            prefsEditor.commit();
                        } else if (soundMode == 0) {

                            soundImage.setImageResource(R.drawable.vibrate_32);
                            prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
                            prefsEditor.commit();
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

                        } else if (soundMode == 1) {

                            soundImage.setImageResource(R.drawable.sound_3_32);


                            prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
                            prefsEditor.commit();
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Flips Wi-Fi through setWifiEnabled, using the WifiManager last fetched by bindViews. It
        // sets the icon right away from the intended state. WifiStateReceiver then rebuilds the
        // row from the actual state once the change is broadcast.
        wifiLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);

                    wifiImage.setImageResource(R.drawable.wifi36);
                } else {
                    wifiManager.setWifiEnabled(true);


                    wifiImage.setImageResource(R.drawable.wifi_36);
                }


            }
        });
        // Fetches the adapter again on each click. On is switched off, while off or turning off is
        // switched on; turning on is left alone. Exceptions are swallowed, and
        // BluetoothStateReceiver rebuilds the row when the state really changes.
        bluetoothLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter == null) {


                        Toast.makeText(
                                MainActivity.this,
                                getResources().getString(
                                        R.string.Device_does_not_support_Bluetooth),
                                Toast.LENGTH_SHORT).show();
                    } else {

                        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                            bluetoothAdapter.disable();
                            bluetoothImage.setImageResource(R.drawable.bluetooh36);
                        } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                            bluetoothAdapter.enable();
                            bluetoothImage.setImageResource(R.drawable.bluetooh_36);
                        } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                            bluetoothAdapter.enable();
                            bluetoothImage.setImageResource(R.drawable.bluetooh_36);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // Both states open the location settings screen. The request codes 1 and 0 differ, but
        // onActivityResult treats every code except 9001 the same way and refreshes the GPS icon.
        gpsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                Log.e("MainActivity", "setOnClickListener gps_enabled" + gpsEnabled);
                if (!gpsEnabled) {

                    startActivityForResult(
                            new Intent("android.settings.LOCATION_SOURCE_SETTINGS"),
                            1);
                } else {

                    startActivityForResult(
                            new Intent("android.settings.LOCATION_SOURCE_SETTINGS"),
                            0);
                }
            }
        });

        // Rereads airplane mode at click time. From API 17 the handler only opens the airplane
        // mode settings screen. Below 17 it writes the inverted value into Settings.System and
        // broadcasts ACTION_AIRPLANE_MODE_CHANGED with the new state in the state extra.
        flightModeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                if (Build.VERSION.SDK_INT < 17)
                    flightModeEnabled = android.provider.Settings.System.getInt(getContentResolver(),
                            android.provider.Settings.System.AIRPLANE_MODE_ON,
                            0) == 1;
                else
                    flightModeEnabled = android.provider.Settings.Global.getInt(getContentResolver(),
                            android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) == 1;

                if (flightModeEnabled) {

                    if (Build.VERSION.SDK_INT >= 17) {
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        startActivityForResult(intent, 1);
                        return;
                    }
                    // flightModeEnabled is true here, so !flightModeEnabled ? 1 : 0 writes 0,
                    // which turns airplane mode off, and the broadcast carries false.
                    android.provider.Settings.System.putInt(
                            getContentResolver(),
                            android.provider.Settings.System.AIRPLANE_MODE_ON,
                            !flightModeEnabled ? 1 : 0);
                    flightModeImage.setImageResource(R.drawable.flight36);
                    Log.e("MainActivity", "true state flightmode_enable" + flightModeEnabled);
                    Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                    intent.putExtra("state", !flightModeEnabled);
                    sendBroadcast(intent);
                } else {

                    // If the airplane mode screen cannot be started, this falls back to the main
                    // settings screen. If that also fails, it returns with nothing changed.
                    if (Build.VERSION.SDK_INT >= 17) {
                        try {
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                            startActivityForResult(intent, 1);
                            return;
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, 1);
                                return;
                            } catch (Exception e1) {
                                return;
                            }
                        }
                    }
                    // flightModeEnabled is false here, so the write stores 1 and the broadcast
                    // carries true.
                    android.provider.Settings.System.putInt(
                            getContentResolver(),
                            android.provider.Settings.System.AIRPLANE_MODE_ON,
                            !flightModeEnabled ? 1 : 0);
                    flightModeImage.setImageResource(R.drawable.flight_36);
                    Log.e("MainActivity", "false state flightmode_enable" + flightModeEnabled);
                    Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                    intent.putExtra("state", !flightModeEnabled);
                    sendBroadcast(intent);
                }
            }
        });

        // Cycles brightness in five steps, 10 %, 25 %, 50 %, 75 % and 100 %, advancing
        // brightnessPosition first. Step 5 resets it to 0, so the next click returns to step 1.
        // The fraction applies to this window at once and is also written as the system value. On
        // API 23 and later it is guarded by the write-settings check.
        brightnessLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!android.provider.Settings.System.canWrite(MainActivity.this)) {
                        requestWriteSettingsPermission();
                    } else {
                        brightnessPosition = brightnessPosition + 1;
                        Log.e("brighnessvalue", "" + brightnessPosition);
                        float brightness = 0.10f;
                        // brightnessPosition is between 0 and 4 before the increment, so exactly
                        // one branch matches.
                        if (brightnessPosition == 1) {
                            brightnessImage.setImageResource(R.drawable.brightness_1_36);
                            layoutParams.screenBrightness = (float) 0.10;
                            brightness = 0.10f;
                        } else if (brightnessPosition == 2) {
                            layoutParams.screenBrightness = (float) 0.25;
                            brightnessImage.setImageResource(R.drawable.brightness_2_36);
                            brightness = 0.25f;
                        } else if (brightnessPosition == 3) {
                            layoutParams.screenBrightness = (float) 0.50;
                            brightnessImage.setImageResource(R.drawable.brightness_3_36);
                            brightness = 0.50f;
                        } else if (brightnessPosition == 4) {
                            layoutParams.screenBrightness = (float) 0.75;
                            brightnessImage.setImageResource(R.drawable.brightness_4_36);
                            brightness = 0.75f;
                        } else if (brightnessPosition == 5) {
                            brightnessPosition = 0;
                            layoutParams.screenBrightness = (float) 1.00;
                            brightnessImage.setImageResource(R.drawable.brightness_5_36);
                            brightness = 1.00f;
                        }
                        Log.e("brightness", "" + brightness);
                        // setAttributes applies the new screenBrightness to this window straight
                        // away; the system value written next is the one other screens use.
                        window.setAttributes(layoutParams);
                        // The cast truncates 255 times the fraction: 0.10f gives 25, 0.25f gives
                        // 63, 0.50f gives 127, 0.75f gives 191 and 1.00f gives 255. These are the
                        // same thresholds that bindViews maps back to steps.
                        final int brightnessvalue = (int) (255 * (brightness));
                        Log.e("SysBackLightValue", "" + brightnessvalue);
                        android.provider.Settings.System.putInt(getContentResolver(),
                                android.provider.Settings.System.SCREEN_BRIGHTNESS, brightnessvalue);
                    }
                } else {
                    // Below API 23 the same cycle runs without the runtime grant check.
                    brightnessPosition = brightnessPosition + 1;
                    Log.e("brighnessvalue", "" + brightnessPosition);
                    float brightness = 0.10f;
                    if (brightnessPosition == 1) {
                        brightnessImage.setImageResource(R.drawable.brightness_1_36);
                        layoutParams.screenBrightness = (float) 0.10;
                        brightness = 0.10f;
                    } else if (brightnessPosition == 2) {
                        layoutParams.screenBrightness = (float) 0.25;
                        brightnessImage.setImageResource(R.drawable.brightness_2_36);
                        brightness = 0.25f;
                    } else if (brightnessPosition == 3) {
                        layoutParams.screenBrightness = (float) 0.50;
                        brightnessImage.setImageResource(R.drawable.brightness_3_36);
                        brightness = 0.50f;
                    } else if (brightnessPosition == 4) {
                        layoutParams.screenBrightness = (float) 0.75;
                        brightnessImage.setImageResource(R.drawable.brightness_4_36);
                        brightness = 0.75f;
                    } else if (brightnessPosition == 5) {
                        brightnessPosition = 0;
                        layoutParams.screenBrightness = (float) 1.00;
                        brightnessImage.setImageResource(R.drawable.brightness_5_36);
                        brightness = 1.00f;
                    }
                    Log.e("brightness", "" + brightness);
                    window.setAttributes(layoutParams);
                    final int brightnessvalue = (int) (255 * (brightness));
                    Log.e("SysBackLightValue", "" + brightnessvalue);
                    android.provider.Settings.System.putInt(getContentResolver(),
                            android.provider.Settings.System.SCREEN_BRIGHTNESS, brightnessvalue);
                }
            }
        });


    }


    /**
     * Shows a toast when the first result for request code 9000 or 9002 is denied. Other request
     * codes, including the 1 used in onCreate, pass without any action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 9000) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Until you grant the permission, you can't use some of the application's features!", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == 9002) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Until you grant the MODIFY_PHONE_STATE  permission, you can't use some of the application's features!", Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * Refreshes the screen each time it comes to the foreground. It reloads preferences and mode
     * state, shows the cached battery percentage, rewires the header buttons and replaces all five
     * receivers. onCreate has always run before this, so modeText and the other views it looked up
     * already exist.
     */
    @Override
    protected void onResume() {
        super.onResume();
        optionContainer = (LinearLayout) findViewById(R.id.ll_optionview);
        // Shared Preferance
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        ConnectivityManager connMngr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // GPS Module
        locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        // PowerModes.batteryInfo holds the last broadcast values, so the ring can show a
        // percentage before this activity's own battery receiver fires.
        if (PowerModes.batteryInfo.getLevel() != 0 && PowerModes.batteryInfo.getScale() != 0) {
            updateBatteryPercent(PowerModes.batteryInfo.getLevel(), PowerModes.batteryInfo.getScale());
        }
        powerUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);

        // When no activity resolves ACTION_POWER_USAGE_SUMMARY, a long toast says Not Support!.
        if (getPackageManager().resolveActivity(powerUsageIntent, 0) == null)
            Toast.makeText(this, "Not Support!", Toast.LENGTH_LONG).show();
        mode = prefs.getInt("mode", 1);
        modeFlag = prefs.getBoolean("modeflag", false);
        // modeOn is synced from modeflag here, so the first click after each resume toggles from
        // the stored state.
        modeOn = modeFlag;
        if (mode == 1) {
            modeText.setText(R.string.Super_Power_Saving_Mode);
        }
        if (mode == 2) {
            modeText.setText(R.string.Sleep_Mode);
        }
        if (mode == 3) {
            modeText.setText(R.string.Advanced_Customized_Mode);
        }
        modeOnButton = (ImageButton) findViewById(R.id.imgbtnmodeon);
        modeSettingButton = (ImageButton) findViewById(R.id.imgbtnmodesetting);
        aboutUsButton = (ImageButton) findViewById(R.id.imgbtnaboutus);
        aboutUsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, AboutUS.class);
                startActivity(intent);
            }
        });


        modeSettingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, Settings.class);
                startActivity(intent);
            }
        });

        if (modeFlag) {
            modeOnButton.setImageDrawable(null);

            modeOnButton.setImageResource(R.drawable.on_btn);
        } else {
            modeOnButton.setImageDrawable(null);
            modeOnButton.setImageResource(R.drawable.off_btn);
        }
        // Replaces onCreate's listener. It calls requestWriteSettingsPermission first but does not
        // stop when the grant is missing; only missing notification policy access on API 24 and
        // later blocks the toggle. It uses the deviceSizeFlag field without rereading preferences,
        // and it runs the same mode dispatch as applyMode inline.
        modeOnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    requestWriteSettingsPermission();
                    resetState();
                    NotificationManager n =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= 24) {
                        if (!n.isNotificationPolicyAccessGranted()) {
                            Intent intent = new Intent(
                                    "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                            startActivity(intent);
                            for (int i = 0; i < 2; i++) {
                                Toast.makeText(MainActivity.this,
                                        "To use this feature please turn on Access for Battery Saver",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (modeOn) { // this is for off mode

                                modeOnButton.setImageDrawable(null);

                                modeOnButton.setImageResource(R.drawable.off_btn);
                                modeOn = false;
                                prefsEditor.putBoolean("modeflag", modeOn);
                                prefsEditor.commit();
                                PowerModes.restoreDefaultMode(MainActivity.this, deviceSizeFlag);
                            } else { // this is for on mode
                                modeOnButton.setImageDrawable(null);
                                prefsEditor.putBoolean("modeflag", true);
                                prefsEditor.commit();
                                modeOnButton.setImageResource(R.drawable.on_btn);
                                modeOn = true;
                                if (mode == 1) {
                                    PowerModes.applySuperSavingMode(MainActivity.this, deviceSizeFlag);
                                }
                                if (mode == 2) {
                                    PowerModes.applySleepMode(MainActivity.this, deviceSizeFlag);
                                }
                                if (mode == 3) {
                                    adModeData = prefs.getString("adMode_data", "");
                                    Gson adModeParser = new Gson();
                                    adModel = new SaverSettings();
                                    if (!adModeData.equalsIgnoreCase("")) {
                                        adModel = adModeParser.fromJson(adModeData, SaverSettings.class);
                                        customBrightness = adModel.getBrightness();
                                        standbyIndex = adModel.getTimeout();
                                        muteFlag = adModel.isMute();
                                        vibrateFlag = adModel.isVibrate();
                                        Log.e("standbyindex", "" + standbyIndex);
                                        Log.e("brighness", "" + customBrightness);
                                        PowerModes.applyCustomMode(MainActivity.this, muteFlag, vibrateFlag,
                                                customBrightness, standbyIndex, deviceSizeFlag);
                                    }
                                }
                            }
                            // Rebuilds the toggle row and starts the battery service after a
                            // switch in either direction, as the onCreate listener does.
                            inflateOptionView();
                            if (!PowerModes.isExemptCountryCode(countryCode)) {
                                PowerModes.startBatteryService(MainActivity.this);
                            }
                        }
                    } else {
                        // Below API 24 the toggle runs with no policy access check.
                        if (modeOn) { // this is for off mode

                            modeOnButton.setImageDrawable(null);

                            modeOnButton.setImageResource(R.drawable.off_btn);
                            modeOn = false;
                            prefsEditor.putBoolean("modeflag", modeOn);
                            prefsEditor.commit();
                            PowerModes.restoreDefaultMode(MainActivity.this, deviceSizeFlag);
                        } else { // this is for on mode
                            modeOnButton.setImageDrawable(null);
                            prefsEditor.putBoolean("modeflag", true);
                            prefsEditor.commit();
                            modeOnButton.setImageResource(R.drawable.on_btn);
                            modeOn = true;
                            if (mode == 1) {
                                PowerModes.applySuperSavingMode(MainActivity.this, deviceSizeFlag);
                            }
                            if (mode == 2) {
                                PowerModes.applySleepMode(MainActivity.this, deviceSizeFlag);
                            }
                            if (mode == 3) {
                                adModeData = prefs.getString("adMode_data", "");
                                Gson adModeParser = new Gson();
                                adModel = new SaverSettings();
                                if (!adModeData.equalsIgnoreCase("")) {
                                    adModel = adModeParser.fromJson(adModeData, SaverSettings.class);
                                    customBrightness = adModel.getBrightness();
                                    standbyIndex = adModel.getTimeout();
                                    muteFlag = adModel.isMute();
                                    vibrateFlag = adModel.isVibrate();
                                    Log.e("standbyindex", "" + standbyIndex);
                                    Log.e("brighness", "" + customBrightness);
                                    PowerModes.applyCustomMode(MainActivity.this, muteFlag, vibrateFlag,
                                            customBrightness, standbyIndex, deviceSizeFlag);
                                }
                            }
                        }
                        inflateOptionView();
                        if (!PowerModes.isExemptCountryCode(countryCode)) {
                            PowerModes.startBatteryService(MainActivity.this);
                        }
                    }
                } catch (Exception e) {
                    Log.i("MainActivity", "PERMISSIOM EXCEPTION" + e.toString());
                }
            }
        });
        // Unregistering the previous instance first keeps repeated resumes from stacking
        // receivers. An instance that was never registered throws, and that is only logged.
        try {
            if (batteryInfoReceiver != null) {
                unregisterReceiver(batteryInfoReceiver);
            }
        } catch (Exception e) {
            Log.i("MainActivity", "batteryInfoReceiver unregisterReceiver Exception" + e.toString());
        }

        //Battery Broadcast
        batteryInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                WifiManager currentWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                Log.e("supplicant state: ", "" + currentWifiManager.getConnectionInfo().getSupplicantState());
                health = intent.getIntExtra("health", 0);
                Log.e("health", "" + health);
                iconSmall = intent.getIntExtra("icon-small", 0);
                Log.e("icon_small", "" + iconSmall);
                plugged = intent.getIntExtra("plugged", 0);
                Log.e("plugged", "" + plugged);
                present = intent.getExtras().getBoolean("present");
                Log.e("present", "" + present);
                technology = intent.getExtras().getString("technology");
                Log.e("technology", "" + technology);
                temperature = intent.getIntExtra("temperature", 0);
                Log.e("temperature", "" + temperature);
                voltage = intent.getIntExtra("voltage", 0);
                Log.e("voltage", "" + voltage);
                batteryLevel = intent.getIntExtra("level", 0);
                Log.e("level", "" + batteryLevel);
                batteryStatus = intent.getIntExtra("status", 0);
                Log.e("status", "" + batteryStatus);
                batteryScale = intent.getIntExtra("scale", 0);
                Log.e("scale", "" + batteryScale);
                batteryPercent = (batteryLevel * 100) / batteryScale;
                PowerModes.batteryInfo.setHealth(health);
                PowerModes.batteryInfo.setLevel(batteryLevel);
                PowerModes.batteryInfo.setPlugged(plugged);
                PowerModes.batteryInfo.setScale(batteryScale);
                PowerModes.batteryInfo.setStatus(batteryStatus);
                PowerModes.batteryInfo.setTechnology(technology);
                PowerModes.batteryInfo.setTemperature(temperature);
                PowerModes.batteryInfo.setVoltage(voltage);

                // Reads back the values just stored in batteryInfo, so the ring and the cached
                // copy agree.
                updateBatteryPercent(PowerModes.batteryInfo.getLevel(), PowerModes.batteryInfo.getScale());
                inflateOptionView();
                // plugged is nonzero for any power source (AC 1, USB 2, wireless 4), so every
                // source shows the estimate stored under prediction_estimates_charging. Unplugged
                // shows the discharging estimate.
                if (plugged > 0) {
                    remainingLabel.setText("Charging Left :");
                    remainingValue.setText(predictionHelper.getPrediction(prefs, "prediction_estimates_charging", "Estimating..."));
                } else {
                    remainingValue.setText(predictionHelper.getPrediction(prefs, "prediction_estimates_discharging", "Estimating..."));
                    remainingLabel.setText("Time Left :");
                }
            }
        };
        // Skipped for country codes that PowerModes.isExemptCountryCode accepts. The same check
        // guards the call after each mode toggle.
        if (!PowerModes.isExemptCountryCode(countryCode)) {
            PowerModes.startBatteryService(this.getBaseContext());
        }
        // Handle Wifi States
        try {
            // The same unregister-then-recreate pattern is applied to the other four receivers.
            // Each sits in its own try, so one failure does not stop the others.
            if (wifiStateReceiver != null) {
                unregisterReceiver(wifiStateReceiver);
            }
        } catch (Exception e) {
            Log.e("MainActivity", "wifireceiver unregisterReceiver Exception" + e.toString());
        }
        // Handle Bluetooth States
        try {
            if (bluetoothStateReceiver != null) {
                unregisterReceiver(bluetoothStateReceiver);
            }
        } catch (Exception e) {
            Log.e("MainActivity", "bluetoothreceiver unregisterReceiver Exception");
        }
        // Handle Flight Mode States
        try {
            if (airplaneModeReceiver != null) {
                unregisterReceiver(airplaneModeReceiver);
            }
        } catch (Exception e) {
            Log.e("MainActivity", "flightmodereceiver unregisterReceiver Exception" + e.toString());
        }
        // Handle GPS States
        try {
            if (gpsStateReceiver != null) {
                unregisterReceiver(gpsStateReceiver);
            }
        } catch (Exception e) {
            Log.e("MainActivity", "gpsmodereceiver unregisterReceiver Exception" + e.toString());
        }

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
        // state at once and the percentage fills in without waiting for a change.
        registerReceiver(batteryInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        // Handle Wifi States
        wifiStateReceiver = new WifiStateReceiver();
        // The Wi-Fi, Bluetooth, airplane mode and GPS receivers change nothing themselves; they
        // only rebuild the toggle row from current settings when their broadcast arrives.
        registerReceiver(wifiStateReceiver, new IntentFilter(
                WifiManager.WIFI_STATE_CHANGED_ACTION));

        // Handle Bluetooth States
        bluetoothStateReceiver = new BluetoothStateReceiver();
        registerReceiver(bluetoothStateReceiver, new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED));

        // Handle Flight Mode States
        airplaneModeReceiver = new AirplaneModeReceiver();
        registerReceiver(airplaneModeReceiver, new IntentFilter(
                Intent.ACTION_AIRPLANE_MODE_CHANGED));

        //Handle GPS Mode States
        gpsStateReceiver = new GpsStateReceiver();
        // The GPS receiver listens for the PROVIDERS_CHANGED action string, which is sent when
        // location providers are switched.
        registerReceiver(gpsStateReceiver, new IntentFilter(
                "android.location.PROVIDERS_CHANGED"));
    }

    /**
     * Receivers are not unregistered here. They stay registered while the activity is paused,
     * until onResume replaces them or onDestroy removes them.
     */
    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Shows a Loading.. dialog, starts loading an interstitial and shows it as soon as it loads.
     * The dialog is dismissed by whichever comes first: the ad opening, the ad closing, a load
     * failure, or a 4000 ms timer. Each path sets progressDialog to null, so the later paths skip
     * it.
     */
    public void showAdd() {
        try {
            // A dialog that cannot be shown is ignored, and the ad still loads.
            progressDialog = ProgressDialog.show(this, "", "Loading..", true);
        } catch (Exception r) {
        }
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.inter));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    // A ad COde has been Opened
                    super.onAdOpened();
                    Log.d("ADMOB", "ON Ad Opened");
                    if (progressDialog != null
                            && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

                @Override
                public void onAdClosed() {
                    // ad has been closed
                    Log.d("ADMOB", "ON Ad Closed");
                    if (progressDialog != null
                            && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    Log.d("MainActivity", "Failed to load admob ad");
                    if (progressDialog != null
                            && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

                @Override
                public void onAdLoaded() {
                    // show is called only from onAdLoaded, so the ad appears only once loading has
                    // finished.
                    interstitialAd.show();
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();

            //Load AdMod ad request
            interstitialAd.loadAd(adRequest);

            // The Handler binds to the calling thread's looper, which is the main thread when
            // called from onCreate, so the timer runs on the UI thread where the dialog can be
            // dismissed.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("ADMOB", "ON Ad Handler");
                    if (progressDialog != null
                            && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }, 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request code 9001 comes from requestWriteSettingsPermission; it rechecks the grant and
     * queues a warning toast twice if the grant is still missing. Every other code, from the GPS,
     * data and flight-mode screens, rereads GPS and mobile data state and updates both icons.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9001) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!android.provider.Settings.System.canWrite(MainActivity.this)) {
                        for (int i = 0; i < 2; i++) {
                            Toast.makeText(MainActivity.this,
                                    "This permission is required to run the application, Please turn on settings for Battery Saver", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("MainActivity", "onActivityResult", e);
            }

        } else {

            Log.e("resultCode", resultCode + "");
            Log.e("RESULT_OK", "-1");

            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                Log.e("on activity result", gpsEnabled + "");
                // Before the first row rebuild these icon fields are still null, so the view is
                // looked up directly. It exists only once wifi_options has been inflated;
                // otherwise the resulting exception is logged.
                if (gpsImage == null)
                    gpsImage = (ImageView) findViewById(R.id.imgbtngps);
                if (gpsEnabled)
                    gpsImage.setImageResource(R.drawable.gps_36);
                else
                    gpsImage.setImageResource(R.drawable.gps36);
            } catch (Exception exception) {
                Log.d("MainActivity", "onActivityResult:imgbtngps", exception);
            }

            try {
                mobileDataEnabled = isMobileDataEnabled();
                if (dataImage == null)
                    dataImage = (ImageView) findViewById(R.id.imgbtnData);
                if (mobileDataEnabled)
                    dataImage.setImageResource(R.drawable.data_36);
                else
                    dataImage.setImageResource(R.drawable.data36);
            } catch (Exception exception) {
                Log.d("MainActivity", "onActivityResult:imgbtnData", exception);
            }
        }
    }

    /**
     * Stores startflag as true and connecting_plug as false, and dismisses a dialog that is still
     * showing. It then unregisters all five receivers one by one and releases the main view tree
     * after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        // These two flags reverse the values that onCreate wrote.
        prefsEditor.putBoolean("startflag", true);
        prefsEditor.commit();

        prefsEditor.putBoolean("connecting_plug", false);
        prefsEditor.commit();

        if (progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        // Each receiver is unregistered in its own try, so one that was never registered does not
        // leave the others registered.
        try {
            if (batteryInfoReceiver != null) {
                unregisterReceiver(batteryInfoReceiver);
            }
        } catch (Exception e) {

        }
        try {
            if (wifiStateReceiver != null) {
                unregisterReceiver(wifiStateReceiver);
            }
        } catch (Exception e) {

        }

        try {
            if (bluetoothStateReceiver != null) {
                unregisterReceiver(bluetoothStateReceiver);
            }
        } catch (Exception e) {

        }
        try {
            if (airplaneModeReceiver != null) {
                unregisterReceiver(airplaneModeReceiver);
            }
        } catch (Exception e) {

        }
        try {
            if (gpsStateReceiver != null) {
                unregisterReceiver(gpsStateReceiver);
            }
        } catch (Exception e) {

        }
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
        try {
            // Runs after super.onDestroy; a missing llBatterymain view or any other failure here
            // is ignored.
            releaseView(findViewById(R.id.llBatterymain));
        } catch (Exception e) {

        }
    }

    /**
     * Walks the view tree depth first. It clears each background drawable's callback so the
     * drawable no longer refers to its view, recurses into every child, and empties a group only
     * after all its children have been visited.
     */
    private void releaseView(View v) {
        Drawable d = v.getBackground();
        if (d != null)
            d.setCallback(null);
        if (v instanceof ViewGroup) {
            // The loop reads getChildCount on each pass, and removal happens only after the loop
            // ends, so no child is skipped.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                releaseView(((ViewGroup) v).getChildAt(i));
            }
            ((ViewGroup) v).removeAllViews();
        }
    }

    /**
     * A non-static inner receiver, so it can call the activity's redraw methods. It ignores the
     * intent's content and redraws from PowerModes.batteryInfo and the current settings.
     */
    public class GpsStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("GPSMode", "GPSMode state changed");

            {
                updateBatteryPercent(PowerModes.batteryInfo.getLevel(), PowerModes.batteryInfo.getScale());
                inflateOptionView();
            }

        }
    }

    /**
     * Logs a name for the new Wi-Fi state, treating DISABLING like DISABLED. It then redraws the
     * percentage and rebuilds the toggle row whatever the state was; the name is used only for the
     * log.
     */
    public class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN);
                String state;

                switch (extraWifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                    case WifiManager.WIFI_STATE_DISABLING:

                        state = "WIFI STATE DISABLED";
                        Log.e("WIFI STATE state: ", "" + state);
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:

                        state = "WIFI_STATE_ENABLED";
                        Log.e("WIFI STATE state: ", "" + state);
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:

                        state = "WIFI_STATE_ENABLING";
                        Log.e("WIFI STATE state: ", "" + state);
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:

                        state = "WIFI_STATE_UNKNOWN";
                        Log.e("WIFI STATE state: ", "" + state);
                        break;
                }
            } catch (Exception e) {
            }
            // Runs outside the try, so the row is rebuilt even when reading the extra fails.
            updateBatteryPercent(PowerModes.batteryInfo.getLevel(), PowerModes.batteryInfo.getScale());
            inflateOptionView();
        }

    }

    /**
     * Logs the new Bluetooth state from EXTRA_STATE, which defaults to BluetoothAdapter.ERROR,
     * then redraws. The rebuild runs for any action, not only ACTION_STATE_CHANGED.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                String stateName;
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        stateName = "STATE_OFF";

                        Log.e("Bluetooth state: ", "" + stateName);
                        break;

                    case BluetoothAdapter.STATE_ON:
                        stateName = "STATE_ON";
                        Log.e("Bluetooth state: ", "" + stateName);
                        break;


                    case BluetoothAdapter.STATE_TURNING_OFF:
                        stateName = "STATE_TURNING_OFF";

                        Log.e("Bluetooth state: ", "" + stateName);
                        break;

                    case BluetoothAdapter.STATE_TURNING_ON:
                        stateName = "STATE_TURNING_ON";
                        Log.e("Bluetooth state: ", "" + stateName);
                        break;
                }
            }

            updateBatteryPercent(PowerModes.batteryInfo.getLevel(), PowerModes.batteryInfo.getScale());
            inflateOptionView();
        }
    }


    /**
     * Redraws on every airplane mode change. bindViews reads the new state again from settings,
     * not from the broadcast.
     */
    public class AirplaneModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("AirplaneMode", "Service state changed");

            {
                updateBatteryPercent(PowerModes.batteryInfo.getLevel(), PowerModes.batteryInfo.getScale());
                inflateOptionView();

            }

        }
    }

}
