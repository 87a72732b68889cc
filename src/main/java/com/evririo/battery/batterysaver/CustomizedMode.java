/*
 * Lets the user build a custom power-saving profile, save it, and apply it to the device straight
 * away. Toggle buttons flip boolean fields and the matching SaverSettings setters together.
 * Brightness and standby time come back from child pickers through onActivityResult. The model is
 * loaded from and saved to default shared preferences as JSON under "adMode_data". On OK the
 * handler writes each choice to system services and settings, stores the model, returns the
 * launching intent with a marker flag and finishes. On API 23 and above the screen is built only
 * once write-settings permission exists; otherwise onRestart rebuilds it after the permission
 * screen.
 */
package com.evririo.battery.batterysaver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import com.evririo.battery.batterysaver.profiles.PowerModes;
import com.evririo.battery.batterysaver.profiles.SaverSettings;

/**
 * Every toggle keeps a boolean field and modeSettings in step. The OK handler reads mostly from
 * modeSettings, but reads sync from syncOn and standby from standbyIndex, so a change to one
 * toggle path must update both stores.
 */
public class CustomizedMode extends Activity {

    /**
     * Brightness percent, 0 to 100. It shows as "25 %" and is copied into a fresh model when no
     * saved profile exists, so saving without opening the picker applies 25%.
     */
    private int brightness=25;
    /**
     * Filled only by the OK handler. newTimeoutMillis is derived from standbyIndex, and
     * screenTimeout holds the system timeout read back before and after the write, for logging.
     */
    private int originalBrightness, screenTimeout, newTimeoutMillis;

    // Layouts, labels and buttons
    private LinearLayout mobileDataLayout, flightModeLayout, standbyLayout, brightnessLayout;
    private TextView mobileDataLabel,flightModeLabel,titleText,wifiLabel,bluetoothLabel,brightnessLabel,brightnessValue,standbyLabel,standbyValue,muteLabel,vibrateLabel,syncLabel, networkLabel, screenLabel, otherLabel;
    private ImageView settingsIcon,brightnessArrow,standbyArrow;
    private ImageButton muteButton, syncButton, vibrateButton,wifiButton,bluetoothButton, mobileDataButton, flightModeButton;
    private Button  okButton, cancelButton;

    // Boolean for on/off
    private boolean wifiOn, bluetoothOn,muteOn,syncOn,vibrateOn, mobileDataOn, flightModeOn;

    /**
     * The window, windowParams and the three system-service handles below are assigned near the
     * end of the build in onCreate and used only by the OK handler.
     */
    private WifiManager wifiManager;
    /**
     * Null on a device without Bluetooth; the OK handler checks for that before calling enable or
     * disable.
     */
    private BluetoothAdapter bluetoothAdapter;
    private AudioManager audioManager;
    private Window window;
    /**
     * Kept from getWindow().getAttributes() so the OK handler can change this window's brightness
     * at once, separate from the system brightness setting.
     */
    private WindowManager.LayoutParams windowParams;

    // Index into the standby timeout arrays
    private int standbyIndex = 0;
    /**
     * Default shared preferences, holding the profile JSON and the "devicesize_flag" read in
     * onCreate.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * The intent that started this activity, sent back unchanged except for its flags. OK and
     * cancel both return RESULT_OK, so the flags value is the only thing that tells them apart.
     */
    private Intent resultIntent;

    // Strings related to a particular mode
    private String savedModeData;

    // An instance of the model class
    private SaverSettings modeSettings;
    /**
     * Read from the "devicesize_flag" preference with default 0. Values below 3 let the OK handler
     * change mobile data, and they pick which of two identical flight-mode branches runs.
     */
    private int deviceSizeFlag;


    /**
     * Walks the tree depth first. It clears each background drawable's callback so the drawable no
     * longer points back at its view, recurses into children, and only then removes them. Removing
     * first would make getChildCount return 0 and the recursion would skip every child.
     */
    private void detachViewTree(View v) {
        if(v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }
        if(v instanceof ViewGroup) {
            ViewGroup viewgroup = (ViewGroup) v;
            for (int i = 0; i < viewgroup.getChildCount(); i++) {
                detachViewTree(viewgroup.getChildAt(i));
            }
            viewgroup.removeAllViews();
        }

    }
    // disable sync master
    private void disableMasterSync() {
        // Master sync is device-wide, so this turns automatic sync off for every account, not just
        // one app.
        ContentResolver.setMasterSyncAutomatically(false);
    }

    // enable sync master
    private void enableMasterSync() {
        // The reverse of disableMasterSync: turns automatic sync back on device-wide, for every
        // account.
        ContentResolver.setMasterSyncAutomatically(true);
    }

    //For Brightness
    public void requestWriteSettings() {
        // Acts only on API 23 and above when the permission is missing. It opens the system page
        // for this package with request code 9001, which onActivityResult routes to its permission
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !Settings.System.canWrite(this)) {
            if (Build.VERSION.SDK_INT >= 23) {
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivityForResult(intent, 9001);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9001 is the write-settings screen. Every other code here is 0, shared by
        // the brightness and standby pickers, which are told apart by the string extra they echo
        // back.
        super.onActivityResult(requestCode, resultCode,data);
        // The picked value travels in the returned intent's flags, not in an extra. It stays 0
        // when neither picker extra is present.
        int flag=0;
        if(requestCode==9001)
        {
            try {
                // The empty branch means the permission is granted and nothing more is needed.
                // Otherwise the same long toast is queued twice, which keeps the message on screen
                // for about two toast lengths.
                if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this)) {
                } else {
                    for(int i=0;i<2;i++)
                    {
                        Toast.makeText(this, "This permission is required to run the application, Please turn on settings for Battery Saver", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception exception) {
                Log.d("MainActivity", "onActivityResult", exception);
            }
        }
        else {
            if (resultCode == RESULT_OK) {
                // The standby picker answers with the "Stand_by_time" extra and puts the chosen
                // index in the flags. For example, flags 2 shows timeoutLabels[2] and sets
                // standbyIndex and the model's timeout to 2. The flags must be a valid index into
                // PowerModes.timeoutLabels.
                String result=data.getStringExtra("Stand_by_time");
                if (result!=null)
                {
                    flag=data.getFlags();
                    Log.e("Mode", ""+result);
                    // Set text and color to the textview
                    standbyValue.setText(PowerModes.timeoutLabels[flag]);
                    // The OK handler converts standbyIndex to milliseconds, so this field, not
                    // only the model, must carry the pick.
                    standbyIndex=flag;
                    Log.e("flagdata", ""+flag);
                    modeSettings.setTimeout(flag);
                }
                // The brightness picker answers with the "Brightness" extra and a percent in the
                // flags. For example, 40 shows "40 %" and sets the model's brightness to 40. The
                // brightness field itself is left alone because the OK handler reads the model.
                String result1=data.getStringExtra("Brightness");
                if (result1!=null)
                {
                    flag=data.getFlags();
                    Log.e("Mode", ""+result1);
                    // Set text and color to the textview
                    brightnessValue.setText(flag+" %");
                    Log.e("flagdata", ""+flag);
                    modeSettings.setBrightness(flag);
                }
            }
        }

    }// On create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 26 and above the orientation is left as declared elsewhere.
        if (Build.VERSION.SDK_INT < 26) {

            // Lock the screen to portrait orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Ask for the write settings permission if it is missing
        boolean settingsCanWrite = true;
        // Settings.System.canWrite exists only from API 23, so the version test must come first in
        // this condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !Settings.System.canWrite(this)) {
            settingsCanWrite=false;

            requestWriteSettings();
        }
        // Without write-settings permission, no layout is set and none of the fields below are
        // assigned. The activity then shows nothing, and every view and manager field stays null,
        // until onRestart rebuilds it once the permission has been granted.
        if(settingsCanWrite)
        {
            // Build the screen only when settings can be written
            setContentView(R.layout.btry_advance_setting_mode);

            // Return intent
            resultIntent = getIntent();
            // Referencing the shared preferences
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            // Editor for the shared preferences
            prefsEditor = prefs .edit();

            // referencing to flag for compatibility with smaller devices
            deviceSizeFlag = prefs .getInt("devicesize_flag",0);
            // An instance of the Android connectivity Manager
            ConnectivityManager conManager = (ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE);

            // An empty string means no profile has been saved yet. The check below uses that to
            // decide whether to parse JSON or keep the defaults.
            savedModeData = prefs .getString("adMode_data","");

            // JSON converter for reading the saved data into the model class
            Gson gson = new Gson();
            // Used as is on first run; replaced by the object Gson builds when saved JSON exists.
            modeSettings = new SaverSettings();
            settingsIcon=(ImageView)findViewById(R.id.imgsettingicon);


            //set text
            titleText=(TextView)findViewById(R.id.txtinfoname);
            titleText.setText(getResources().getString(R.string.Advanced_Customized_Mode));

            // Finishes without calling setResult, so the caller gets RESULT_CANCELED and nothing
            // is saved or applied.
            settingsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            //Button declaration
            okButton=(Button)findViewById(R.id.btnadvancemodeok);
            cancelButton=(Button)findViewById(R.id.btnadvancemodecancel);


            // Layouts
            standbyLayout=(LinearLayout) findViewById(R.id.llstandbytime);
            // The two picker rows are clickable layouts. The mobile data and flight mode rows are
            // hidden depending on screen category and API level.
            brightnessLayout=(LinearLayout)findViewById(R.id.llbrighnesssetting);
            mobileDataLayout=(LinearLayout)findViewById(R.id.llMobile_data);
            flightModeLayout=(LinearLayout)findViewById(R.id.llFlight_Mode);


            //Text views
            brightnessValue=(TextView)findViewById(R.id.txtbrighness);
            standbyValue=(TextView)findViewById(R.id.txtstandby);

            // Buttons
            muteButton=(ImageButton)findViewById(R.id.imgbtnadvance_mute);
            syncButton=(ImageButton)findViewById(R.id.imgbtnadvance_sync);
            vibrateButton=(ImageButton)findViewById(R.id.imgbtnadvance_vibrate);
            wifiButton=(ImageButton)findViewById(R.id.imgbtnadvance_wifi);
            bluetoothButton=(ImageButton)findViewById(R.id.imgbtnadvance_bluetooth);
            mobileDataButton=(ImageButton)findViewById(R.id.imgbtnadvance_Mobile_data);
            flightModeButton=(ImageButton)findViewById(R.id.imgbtnadvance_Flight_Mode);

            // TextViews
            networkLabel=(TextView)findViewById(R.id.lblnetwrksetting);
            screenLabel=(TextView)findViewById(R.id.lblscreen_controlsetting);
            otherLabel=(TextView)findViewById(R.id.lblothersetting);
            mobileDataLabel=(TextView)findViewById(R.id.lblMobile_data);
            flightModeLabel=(TextView)findViewById(R.id.lblFlight_Mode);
            wifiLabel=(TextView)findViewById(R.id.lblwifi);
            bluetoothLabel=(TextView)findViewById(R.id.lblBluetooth);

            brightnessLabel=(TextView)findViewById(R.id.lblbrighness);
            // brightnessValue and standbyValue are looked up again here with the same ids as
            // above, so they point at the same views.
            brightnessValue=(TextView)findViewById(R.id.txtbrighness);
            brightnessArrow=(ImageView)findViewById(R.id.imgbrighnessarrow);

            standbyLabel=(TextView)findViewById(R.id.lblStandbytime);
            standbyValue=(TextView)findViewById(R.id.txtstandby);
            standbyArrow=(ImageView)findViewById(R.id.imgStandbytimearrow);

            muteLabel=(TextView)findViewById(R.id.lblmute);
            vibrateLabel=(TextView)findViewById(R.id.lblvibrate);
            syncLabel=(TextView)findViewById(R.id.lblsynch);
            // PowerModes.screenSizeCategory picks the layout variant. At 3, the mobile data row is
            // hidden, and the flight mode row too from API 17. Above 3, the same rows are hidden
            // and the labels get larger text. Otherwise the two arrows are shrunk to 30 by 30
            // pixels.
            if(PowerModes.screenSizeCategory==3)
            {
                mobileDataLayout.setVisibility(View.GONE);
                // The empty branch leaves the flight mode row visible on API levels below 17.
                if(Build.VERSION.SDK_INT<17) {

                }
                else
                {
                    flightModeLayout.setVisibility(View.GONE);
                }

            }
            else if(PowerModes.screenSizeCategory>3)
            {
                mobileDataLayout.setVisibility(View.GONE);
                if(Build.VERSION.SDK_INT<17) {

                }
                else
                {
                    flightModeLayout.setVisibility(View.GONE);
                }
                //Network Label

                networkLabel.setTextSize(getResources().getDimension(R.dimen.textextralargesize));
                // The section headings get the extra-large size; the row labels below get the
                // large size.
                screenLabel.setTextSize(getResources().getDimension(R.dimen.textextralargesize));
                otherLabel.setTextSize(getResources().getDimension(R.dimen.textextralargesize));

                //Wifi Label
                wifiLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
                //Bluetooth Label

                bluetoothLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
                //Brightness Label
                brightnessLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
                brightnessValue.setTextSize(getResources().getDimension(R.dimen.textlargesize));

                //Mobile Data Label
                mobileDataLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
                //Flight Mode Label
                flightModeLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));

                //Standby Label
                standbyLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
                standbyValue.setTextSize(getResources().getDimension(R.dimen.textlargesize));

                muteLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
                vibrateLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
                syncLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            }
            else
            {
                brightnessArrow.setLayoutParams(new LinearLayout.LayoutParams(30,30));
                standbyArrow.setLayoutParams(new LinearLayout.LayoutParams(30,30));
            }





            // Initialize the values from the saved data
            // If a first-time user, defaults are pre-set from Java

            if( !savedModeData.equalsIgnoreCase("")){

                // Populate the global instance of the modeSettings model
                modeSettings = gson.fromJson(savedModeData, SaverSettings.class);

                // Populate global variables with JSON data from models
                wifiOn=modeSettings.isWifi();
                bluetoothOn=modeSettings.isBluetooth();
                muteOn=modeSettings.isMute();
                syncOn=modeSettings.isSync();
                vibrateOn=modeSettings.isVibrate();
                mobileDataOn=modeSettings.isMobileData();
                flightModeOn=modeSettings.isFlightMode();


                // Both values come from saved JSON. standbyIndex must be within
                // PowerModes.timeoutLabels, or the label lookup a few lines below throws.
                brightness=modeSettings.getBrightness();
                standbyIndex=modeSettings.getTimeout();
                Log.e("standbyindex",""+standbyIndex);
                Log.e("brighness",""+brightness);

            }
            else
            {
                // First run: the fresh model gets the 25% default. Every toggle stays false and
                // standbyIndex stays 0, the first timeout entry.
                modeSettings.setBrightness(brightness);

            }

            // Set text and color to the textview
            brightnessValue.setText(brightness+" %");
            // Shows the label for the current index. The millisecond value is worked out only when
            // OK is pressed.
            standbyValue.setText(PowerModes.timeoutLabels[standbyIndex]);
            //Get context and object reference
            window = getWindow();
            windowParams = window.getAttributes();
            // set object for wifi and bluetooth
            wifiManager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
            // May be null on a device without Bluetooth; the OK handler checks for null before
            // use.
            bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
            //For Audio Manager
            audioManager=(AudioManager)this.getSystemService(Context.AUDIO_SERVICE);

            //Check button for selected
            if(muteOn)
            {
                // The background drawable is the only on/off indicator. These blocks set each
                // button to match the booleans loaded above before any listener can fire.
                muteButton.setBackgroundResource(R.drawable.on_btn);
            }
            else
            {
                muteButton.setBackgroundResource(R.drawable.off_btn);

            }
            if(wifiOn)
            {
                wifiButton.setBackgroundResource(R.drawable.on_btn);
            }
            else
            {
                wifiButton.setBackgroundResource(R.drawable.off_btn);

            }
            if(bluetoothOn)
            {
                bluetoothButton.setBackgroundResource(R.drawable.on_btn);
            }
            else
            {
                bluetoothButton.setBackgroundResource(R.drawable.off_btn);

            }
            if(syncOn)
            {
                syncButton.setBackgroundResource(R.drawable.on_btn);
            }
            else
            {
                syncButton.setBackgroundResource(R.drawable.off_btn);

            }
            if(vibrateOn)
            {
                vibrateButton.setBackgroundResource(R.drawable.on_btn);
            }
            else
            {
                vibrateButton.setBackgroundResource(R.drawable.off_btn);

            }
            // For on or off the mobile data button
            if(mobileDataOn)
            {
                mobileDataButton.setBackgroundResource(R.drawable.on_btn);
            }
            else
            {
                mobileDataButton.setBackgroundResource(R.drawable.off_btn);

            }
            //For on or off the flight mode button
            if(flightModeOn)
            {
                flightModeButton.setBackgroundResource(R.drawable.on_btn);
            }
            else
            {
                flightModeButton.setBackgroundResource(R.drawable.off_btn);

            }
            //For flight Mode
            flightModeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View viewParam){

                    // Every toggle listener follows this pattern. It tests the boolean field, not
                    // the model, then flips the field, the model setter and the drawable together,
                    // so what is shown, saved and applied stays in step.
                    if (flightModeOn){

                        flightModeButton.setBackgroundResource(R.drawable.off_btn);
                        modeSettings.setFlightMode(false);
                        flightModeOn=false;
                    }
                    else
                    {

                        flightModeOn=true;
                        modeSettings.setFlightMode(true);
                        flightModeButton.setBackgroundResource(R.drawable.on_btn);
                    }

                }
            });


            // Hide mobile data and flight mode on API 21 and above
            if(Build.VERSION.SDK_INT >=21)
            {
                // On API 21 and above both rows are hidden whatever the screen category. Their
                // saved values still pass through the OK handler, but the code that acts on them
                // runs only below API 17.
                mobileDataLayout.setVisibility(View.GONE);
                flightModeLayout.setVisibility(View.GONE);


            }

            //For Mobile Data
            mobileDataButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View viewParam){

                    // Same flip-all-three pattern. Note that the OK handler reads "on" for mobile
                    // data as a request to turn data off.
                    if (mobileDataOn){

                        mobileDataButton.setBackgroundResource(R.drawable.off_btn);

                        modeSettings.setMobileData(false);
                        mobileDataOn=false;

                    }
                    else
                    {

                        mobileDataOn=true;
                        modeSettings.setMobileData(true);
                        mobileDataButton.setBackgroundResource(R.drawable.on_btn);
                    }

                }});


            // Bluetooth:
            bluetoothButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick( View viewParam){

                    // Same flip pattern; the OK handler calls enable or disable on the adapter to
                    // match.
                    if (bluetoothOn){

                        bluetoothButton.setBackgroundResource(R.drawable.off_btn);
                        modeSettings.setBluetooth(false);
                        bluetoothOn=false;
                    }
                    else
                    {
                        bluetoothOn=true;
                        modeSettings.setBluetooth(true);
                        bluetoothButton.setBackgroundResource(R.drawable.on_btn);
                    }
                }
            });


            // Wifi:
            wifiButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick( View viewParam){

                    // Same flip pattern; the OK handler passes this value straight to
                    // setWifiEnabled.
                    if (wifiOn){

                        wifiButton.setBackgroundResource(R.drawable.off_btn);
                        modeSettings.setWifi(false);
                        wifiOn=false;
                    }
                    else
                    {

                        wifiOn=true;
                        modeSettings.setWifi(true);
                        wifiButton.setBackgroundResource(R.drawable.on_btn);
                    }
                }});

            // Vibrate:
            vibrateButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick( View viewParam){

                    // Same flip pattern. If both this and mute are on, the OK handler sets vibrate
                    // last, so vibrate wins.
                    if (vibrateOn){

                        vibrateButton.setBackgroundResource(R.drawable.off_btn);
                        modeSettings.setVibrate(false);
                        vibrateOn=false;

                    }
                    else
                    {

                        vibrateOn=true;
                        modeSettings.setVibrate(true);
                        vibrateButton.setBackgroundResource(R.drawable.on_btn);
                    }
                }});


            // Synch:
            syncButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick( View viewParam){

                    // Same flip pattern. The OK handler reads syncOn directly rather than the
                    // model.
                    if (syncOn){

                        syncButton.setBackgroundResource(R.drawable.off_btn);
                        modeSettings.setSync(false);
                        syncOn=false;
                    }
                    else
                    {
                        syncOn=true;
                        modeSettings.setSync(true);
                        syncButton.setBackgroundResource(R.drawable.on_btn);

                    }

                }
            });

            // Mute button:
            muteButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick( View viewParam){

                    // Same flip pattern. Turning this off does not restore the ringer when OK is
                    // pressed; it just leaves the ringer alone.
                    if (muteOn){

                        muteButton.setBackgroundResource(R.drawable.off_btn);
                        modeSettings.setMute(false);
                        muteOn=false;
                    }
                    else
                    {
                        muteOn=true;
                        modeSettings.setMute(true);
                        muteButton.setBackgroundResource(R.drawable.on_btn);
                    }

                }
            });
            //for brightness
            brightnessLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewParam) {
                    // Request code 0 is shared with the standby picker. The "Brightness" extra is
                    // what onActivityResult checks to route the answer.
                    Intent brightnessIntent = new Intent(CustomizedMode.this, BrightnessProgress.class);
                    brightnessIntent.putExtra("Brightness", "Brightness");
                    // Pick a brightness and get it back as the result
                    CustomizedMode.this.startActivityForResult(brightnessIntent,0);
                }
            });

            // Listener for standby time setting:
            standbyLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick( View viewParam){
                    // Also request code 0; the "Stand_by_time" extra identifies this picker's
                    // answer.
                    Intent standbyIntent = new Intent(CustomizedMode.this, StandByTime.class);
                    standbyIntent.putExtra("Stand_by_time", "Stand_by_time");
                    // Pick a standby time and get it back as the result
                    CustomizedMode.this.startActivityForResult(standbyIntent,0);
                }});

            // On clicking the ok saved button, turn the modes on:
            okButton.setOnClickListener(new View.OnClickListener(){

                // Applies settings in a fixed order: mobile data, flight mode, Wi-Fi, Bluetooth,
                // mute, vibrate, brightness, sync, standby. It then saves the model and finishes.
                // Most steps catch their own exceptions, so one failing step does not stop the
                // later ones or the save.
                @Override
                public void onClick( View viewParam){

                    // Mobile Data
                    if(Build.VERSION.SDK_INT < 17 )
                    {
                        // Inverse of Wi-Fi: mobile data "on" in the profile turns data off, and
                        // "off" turns it back on. Only below API 17, only when deviceSizeFlag is
                        // below 3, and only if the current state differs.
                        if(modeSettings.isMobileData()) {
                            if(deviceSizeFlag<3) {
                                try {
                                    if (PowerModes.isMobileDataEnabled(CustomizedMode.this))
                                        PowerModes.setMobileDataEnabled(false, CustomizedMode.this);
                                } catch (Exception exception) {
                                    Log.e("mobiledata", exception.toString());
                                }
                            }
                        }
                        else {
                            if(Build.VERSION.SDK_INT < 17 )
                            {
                                if(deviceSizeFlag<3) {
                                    try {
                                        if(PowerModes.isMobileDataEnabled(CustomizedMode.this))
                                        {

                                        }
                                        else
                                        {
                                            PowerModes.setMobileDataEnabled(true, CustomizedMode.this);
                                        }
                                    } catch (Exception exception) {
                                        Log.e("mobiledata", exception.toString());
                                    }
                                }

                            }

                        }
                    }

                    // Flight mode is written to System.AIRPLANE_MODE_ON only below API 17. The two
                    // deviceSizeFlag branches below do the same thing. If the system already
                    // matches the profile, nothing is written or broadcast.
                    if(modeSettings.isFlightMode()) {
                        if(deviceSizeFlag<3) {
                            if(Build.VERSION.SDK_INT < 17 ) {
                                try {

                                    boolean isEnabled = Settings.System.getInt(
                                            CustomizedMode.this.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                                    // Toggle airplane mode.
                                    if (!isEnabled && Build.VERSION.SDK_INT < 17) {
                                        // This branch runs only when airplane mode is off, so the
                                        // expression writes 1 and the broadcast carries state
                                        // true, telling listeners the setting changed.
                                        Settings.System.putInt(
                                                CustomizedMode.this.getContentResolver(),
                                                Settings.System.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);

                                        // Post an intent to reload.
                                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                        intent.putExtra("state", !isEnabled);
                                        CustomizedMode.this.sendBroadcast(intent);
                                    }
                                } catch (Exception exception) {
                                    Log.e("flightmode_enable", exception.toString());
                                }
                            }
                        } else {
                            if(Build.VERSION.SDK_INT < 17) {
                                try {

                                    boolean isEnabled = Settings.System.getInt(
                                            CustomizedMode.this.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                                    // Toggle airplane mode.
                                    if (!isEnabled && Build.VERSION.SDK_INT < 17) {
                                        Settings.System.putInt(
                                                CustomizedMode.this.getContentResolver(),
                                                Settings.System.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);

                                        // Post an intent to reload.
                                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                        intent.putExtra("state", !isEnabled);
                                        CustomizedMode.this.sendBroadcast(intent);
                                    }
                                } catch (Exception exception) {
                                    Log.e("flightmode_enable",  exception.toString());
                                }
                            }
                        }
                    }
                    else {
                        // Profile has flight mode off: the branches below reset airplane mode only
                        // if it is currently on.
                        if(deviceSizeFlag<3) {
                            if(Build.VERSION.SDK_INT < 17 ) {
                                try {

                                    boolean isEnabled = Settings.System.getInt(
                                            CustomizedMode.this.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                                    if (isEnabled && Build.VERSION.SDK_INT < 17) {
                                        // Runs only when airplane mode is on, so this writes 0 and
                                        // broadcasts state false.
                                        Settings.System.putInt(
                                                CustomizedMode.this.getContentResolver(),
                                                Settings.System.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);

                                        // Post an intent to reload.
                                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                        intent.putExtra("state", !isEnabled);
                                        CustomizedMode.this.sendBroadcast(intent);
                                    }
                                } catch (Exception exception) {
                                    Log.e("flightmode_enable", exception.toString());
                                }
                            }
                        } else {
                            if(Build.VERSION.SDK_INT < 17) {
                                try {
                                    boolean isEnabled = Settings.System.getInt(
                                            CustomizedMode.this.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                                    if (isEnabled && Build.VERSION.SDK_INT < 17) {
                                        Settings.System.putInt(
                                                CustomizedMode.this.getContentResolver(),
                                                Settings.System.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);
                                        // Post an intent to reload.
                                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                        intent.putExtra("state", !isEnabled);
                                        CustomizedMode.this.sendBroadcast(intent);
                                    }
                                } catch (Exception exception) {
                                    Log.e("flightmode_enable", exception.toString());
                                }
                            }
                        }

                    }


                    // Wifi
                    if(modeSettings.isWifi())
                        wifiManager.setWifiEnabled(true);
                    else
                        wifiManager.setWifiEnabled(false);

                    // Bluetooth
                    try
                    {
                        // With no adapter, a toast is shown and Bluetooth is skipped. Any
                        // exception from enable or disable is caught and ignored so the later
                        // steps still run.
                        if(bluetoothAdapter == null) {

                            Toast.makeText(CustomizedMode.this, getResources().getString(R.string.Device_does_not_support_Bluetooth), Toast.LENGTH_SHORT).show();

                        } else {

                            if(modeSettings.isBluetooth())

                                bluetoothAdapter.enable();
                            else
                                bluetoothAdapter.disable();
                        }
                    }catch(Exception e) {

                    }
                    //Mute
                    try
                    {
                        // Sets silent only when mute is on. If vibrate is also on, the next block
                        // overrides this and the ringer ends in vibrate mode.
                        if(modeSettings.isMute()) {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                    }catch(Exception e) {

                    }

                    //Vibrate
                    try
                    {

                        if(modeSettings.isVibrate()) {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        }
                    }catch(Exception e) {

                    }
                    //Brightness

                    try {
                        // Reading the current system brightness comes first. If that setting is
                        // missing, the catch shows a toast and neither the window nor the system
                        // value is changed.
                        originalBrightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
                        int backLightValue=modeSettings.getBrightness();
                        // Window brightness is a fraction, for example 25 becomes 0.25, and takes
                        // effect on this window at once.
                        windowParams.screenBrightness = (float)backLightValue / (float)100;
                        window.setAttributes(windowParams);
                        // The system setting uses 0 to 255 with integer division: 25 gives
                        // 25*255/100 = 63, and 100 gives 255.
                        int SysBackLightValue=(backLightValue*255)/100;

                        Log.e("SysBackLightValue", ""+SysBackLightValue);
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);



                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                        originalBrightness = 0;
                        Toast.makeText(CustomizedMode.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
                    }
                    //Sync

                    try
                    {
                        // Reads the syncOn field, which the sync toggle keeps equal to the model's
                        // value.
                        if(syncOn) {
                            enableMasterSync();
                        }else{
                            disableMasterSync();
                        }
                    }
                    catch(Exception e) {

                    }
                    //Standby: the first five entries are seconds, the rest minutes
                    if(standbyIndex<5) {
                        // Timeout table entries below index 5 are seconds and the rest are
                        // minutes. A table value of 15 at index 1 becomes 15000 ms, and a value of
                        // 2 at index 5 becomes 120000 ms.
                        newTimeoutMillis = PowerModes.timeoutValues[standbyIndex] * 1000;
                    }
                    else
                    {
                        newTimeoutMillis = PowerModes.timeoutValues[standbyIndex] * 1000*60;
                    }

                    try {
                        // The value is read before and after the write only for logging. A missing
                        // setting skips the write and just prints the stack trace.
                        screenTimeout = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
                        Log.e("newTimeoutTime",""+newTimeoutMillis);
                        Log.e("screenTimeoutMillis",""+screenTimeout);

                        android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutMillis);

                        screenTimeout = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
                        Log.e("screenTimeoutMillis",""+screenTimeout);

                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    //-----------------------------------------------------------------------------------
                    // Set the override flag
                    modeSettings.setOverride(true);
                    // The override flag set just above goes into the saved data. The static
                    // brightnessPicked flag is cleared for the whole process, not only for
                    // this mode.
                    PowerModes.brightnessPicked = false;
                    // Update the settings for this mode with the ON data
                    Gson configureSettings = new Gson();
                    // Saved under the same "adMode_data" key that onCreate reads, so the next
                    // visit shows these choices. commit() writes synchronously before finish()
                    // runs.
                    String configured = configureSettings.toJson(modeSettings);
                    prefsEditor.putString("adMode_data", configured);

                    // Save changes
                    prefsEditor.commit();
                    // This marks the result as saved; cancel sets Menu.NONE instead, with the same
                    // RESULT_OK code.
                    resultIntent.setFlags(Menu.FLAG_APPEND_TO_GROUP);
                    CustomizedMode.this.setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            });

            // On clicking the cancel button, we cancel the changes made
            // Drop the changes, i.e., don't change anything, just close the Activity
            cancelButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick( View viewParam){
                    // Toggle and picker changes live only in the in-memory model, which is dropped
                    // here without being saved or applied.
                    resultIntent.setFlags(Menu.NONE);
                    CustomizedMode.this.setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }});

        }

    }

    @Override
    protected void onRestart() {
        // modeSettings is null only when onCreate skipped the build for lack of permission.
        // Checking it first also keeps canWrite, an API 23 call, from running on older versions,
        // where onCreate always builds.
        super.onRestart();
        // Back from the write-settings screen: build the screen that onCreate skipped.
        if (modeSettings == null && Settings.System.canWrite(this)) {
            // recreate() reruns onCreate, which now passes the permission check and builds the
            // screen.
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        // Garbage collection is requested before teardown. The view release below is wrapped in a
        // try because, when onCreate set no layout, findViewById returns null and detachViewTree
        // throws.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();

        // Release the view tree
        try {
            detachViewTree(findViewById(R.id.llbat_advaance_setting));

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
