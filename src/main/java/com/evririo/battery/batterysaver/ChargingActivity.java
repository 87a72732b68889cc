/*
 * Shows the charging stages for the battery, refreshed from each battery broadcast. onResume first
 * redraws from the values stored in PowerModes.batteryInfo, resolves the power usage screen and
 * registers the receiver; onPause unregisters it. Each broadcast reads the battery extras,
 * computes a truncated percent, stores the values, calls updateChargeState to pick the stage,
 * moves the ring and fills the remaining-time text from FlagStore predictions. Touching a stage
 * icon opens a short-lived popup tip. The bottom tabs start another screen and finish this one, so
 * only one of these screens stays on the back stack.
 */
package com.evririo.battery.batterysaver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evririo.battery.batterysaver.profiles.FlagStore;
import com.evririo.battery.batterysaver.profiles.PowerModes;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Charging screen that shows the fast, full and trickle charge stages from ACTION_BATTERY_CHANGED
 * broadcasts. Each reading is also copied into PowerModes.batteryInfo, so later screens and
 * onResume can redraw from the last known values.
 */
@SuppressWarnings("deprecation")
public class ChargingActivity extends Activity {

    /**
     * Created once in the constructor so the same instance can be registered in onResume and
     * unregistered in onPause and onDestroy.
     */
    private BroadcastReceiver batteryReceiver;
    /**
     * batteryPercent is shared by the receiver and updateChargeState, and both write it;
     * updateChargeState keeps the previous value when level or scale is 0.
     */
    private int level, scale, batteryPercent;
    private int status, plugged, temperature, voltage, health, iconSmall;
    private boolean present;
    private String technology;
    /**
     * Only its getPrediction(preferences, key, default) call is used, to fill the remaining-time
     * value.
     */
    private FlagStore predictionHelper;
    private SharedPreferences preferences;
    TextView remainingLabel, remainingValue;
    LinearLayout chargeIconLayout;
    private LinearLayout chargeLayout, batteryLayout, modeLayout, detailsLayout, taskKillerLayout, fastChargeLine, fullChargeLine;
    private ImageView chargeButton, chargeIcon, fastChargeCircle, fastChargeIcon, fullChargeCircle, fullChargeIcon, trickleChargeCircle, trickleChargeIcon;
    private TextView chargeIconText, fastChargeText, fullChargeText, trickleChargeText;

    private Animation slideInAnimation, rotateAnimation, fadeAnimation;
    /**
     * Read once in onCreate from the "devicesize_flag" preference, default 0; values of 3 or more
     * widen the popup arrow margin from 30 to 55.
     */
    private int deviceSizeFlag;
    /**
     * Created in onCreate on the main thread; the popup timer posts its dismissal here because a
     * Timer runs its tasks on its own thread.
     */
    private Handler handler;
    private PopupWindow popUpWindow;
    private View popUpView;
    /**
     * At most one popup timer is kept; showPopUp cancels the previous one before making a new one.
     */
    private Timer popUpTimer;
    private TimerTask popUpTimerTask;
    /**
     * Stays null until the end of onCreate, hence the null check before setProgress in the
     * receiver.
     */
    private RingProgressBar loadingView;
    private Intent powerUsageIntent,serviceIntent;

    public ChargingActivity() {

        this.level = 0;
        this.predictionHelper = new FlagStore();
        this.batteryReceiver = new BroadcastReceiver() {
            // Registered without a handler, so it runs on the main thread and can touch the views
            // directly.
            public void onReceive(Context context, Intent intent) {
                try {

                    // Missing int extras read as 0, so an absent "plugged" extra counts as
                    // unplugged further down.
                    health = intent.getIntExtra("health",0);
                    Log.e("health",health+"");

                    iconSmall = intent.getIntExtra("icon-small",0);
                    Log.e("icon_small",iconSmall+"");

                    plugged = intent.getIntExtra("plugged", 0);
                    Log.e("plugged",plugged +"");

                    // If the intent has no extras bundle, getExtras() returns null and this
                    // throws; the catch then skips everything up to the remaining-time text.
                    present = intent.getExtras().getBoolean("present");
                    Log.e("present",present+"");

                    technology = intent.getExtras().getString("technology");
                    Log.e("technology",technology+"");

                    temperature = intent.getIntExtra("temperature",0);
                    Log.e("temperature",temperature+"");

                    voltage = intent.getIntExtra("voltage",0);
                    Log.e("voltage",voltage+"");

                    level = intent.getIntExtra("level", 0);
                    Log.e("level",level+"");

                    status = intent.getIntExtra("status",0);
                    Log.e("status", status+"");

                    scale = intent.getIntExtra("scale",0);
                    Log.e("scale", scale +"");

                    // Integer percent, truncated: level 57 of scale 100 gives 57, and level 2 of
                    // scale 3 gives 66. A scale of 0 throws ArithmeticException. The catch then
                    // skips the batteryInfo writes and the ring update, but the remaining-time text
                    // below still runs.
                    batteryPercent = level * 100 / scale;

                    // These writes must come before updateChargeState, because it reads level and
                    // scale back from batteryInfo rather than from the local fields.
                    PowerModes.batteryInfo.setHealth(health);
                    PowerModes.batteryInfo.setLevel(level);
                    PowerModes.batteryInfo.setPlugged(plugged);
                    PowerModes.batteryInfo.setScale(scale);
                    PowerModes.batteryInfo.setStatus(status);
                    PowerModes.batteryInfo.setTechnology(technology);
                    PowerModes.batteryInfo.setTemperature(temperature);
                    PowerModes.batteryInfo.setVoltage(voltage);

                    // Example: level 90, scale 100 stored above gives batteryPercent 90 there,
                    // which selects the full-charge stage.
                    updateChargeState(PowerModes.batteryInfo.getLevel(), PowerModes.batteryInfo.getScale());

                    // The ring gets the same truncated percent, for example 57 for level 57 of
                    // 100.
                    if ((loadingView != null))
                        loadingView.setProgress(batteryPercent);

                } catch (Exception e) {
                    Log.d("BT_CHARGE","onReceive",e);
                }
                // plugged keeps its previous value if the catch fired before it was read, so the
                // label follows the last good reading.
                if(plugged > 0) {
                    remainingLabel.setText("Charging Left :");
                    remainingValue.setText(ChargingActivity.this.predictionHelper.getPrediction(preferences, "prediction_estimates_charging", "Estimating..."));
                }else {
                    remainingValue.setText(ChargingActivity.this.predictionHelper.getPrediction(preferences, "prediction_estimates_discharging", "Estimating..."));
                    remainingLabel.setText("Time Left :");
                }
            }
        };
    }

    /**
     * Unplugged, or plugged value 3, resets all three stages to Waiting. Otherwise it shows the
     * source icon and picks the stage from batteryPercent.
     */
    private void updateChargeState(int batteryLevel, int batteryScale) {
        Log.e("level", batteryLevel+"");
        Log.e("scale2", batteryScale+"");

        // Level 0 or scale 0 leaves batteryPercent as it was; for example, level 0 of scale 100
        // does not overwrite a previous 57 here.
        if ((batteryLevel != 0) && (batteryScale != 0)) {
            try {
                batteryPercent = batteryLevel * 100 / batteryScale;
            } catch (Exception e) {
                Log.d("BT_CHARGE","baterrylevel",e);
            }
        }

        // If either static is null, only the source icon and its text are hidden, and the stage
        // rows keep what they showed before.
        if ((PowerModes.batteryInfo != null) && (PowerModes.plugLabels != null)) {
            if ((PowerModes.batteryInfo.getPlugged() == 0) || (PowerModes.batteryInfo.getPlugged() == 3)) {
                try {
                    chargeIconLayout.setVisibility(View.INVISIBLE);
                    chargeIconText.setVisibility(View.INVISIBLE);
                    chargeIcon.setVisibility(View.INVISIBLE);

                    fastChargeText.setText(getString(R.string.Waiting));
                    fullChargeText.setText(getString(R.string.Waiting));
                    trickleChargeText.setText(getString(R.string.Waiting));
                    fastChargeCircle.setImageResource(R.drawable.circle_32);
                    fullChargeCircle.setImageResource(R.drawable.circle_32);
                    trickleChargeCircle.setImageResource(R.drawable.circle_32);
                    fastChargeIcon.setImageResource(R.drawable.fast_charge_32);
                    fullChargeIcon.setImageResource(R.drawable.full_charge_32);
                    trickleChargeIcon.setImageResource(R.drawable.trickle_32);
                    // Both connecting lines go back to the first colour, so no stage is marked as
                    // passed.
                    fastChargeLine.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));
                    fullChargeLine.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));
                    // Clearing the animations stops any rotation left over from a stage shown
                    // during the last charge.
                    fastChargeCircle.setAnimation(null);
                    fullChargeCircle.setAnimation(null);
                    trickleChargeCircle.setAnimation(null);

                } catch (Exception e1) {
                    Log.d("BT_CHARGE", "baterrylevel", e1);
                }
            } else {
                try {
                    chargeIconLayout.setVisibility(View.VISIBLE);
                    chargeIconText.setVisibility(View.VISIBLE);
                    chargeIcon.setVisibility(View.VISIBLE);
                    int pluggedEntry = PowerModes.batteryInfo.getPlugged();
                    // plugLabels is keyed by the plugged value as a string. A missing or blank
                    // label falls back to the "0" entry.
                    String strPlugged = PowerModes.plugLabels.get("" + pluggedEntry);
                    Log.d("STR_PLUGGED", "" + strPlugged);

                    // equalsIgnoreCase below throws if even the "0" entry is absent; the catch
                    // logs it and the fade animation is not started.
                    if ((strPlugged == null) || (strPlugged.trim().length() == 0))
                        strPlugged = PowerModes.plugLabels.get("0");

                    chargeIconText.setText(strPlugged);

                    // The match ignores case; a label other than AC, USB or Wireless leaves
                    // whatever image the icon already had.
                    if (strPlugged.equalsIgnoreCase("AC")) {
                        chargeIcon.setImageResource(R.drawable.plug_32);
                    } else {
                        if (strPlugged.equalsIgnoreCase("USB")) {
                            chargeIcon.setImageResource(R.drawable.usb_32);
                        } else {
                            if (strPlugged.equalsIgnoreCase("Wireless")) {
                                chargeIcon.setImageResource(R.drawable.wifi36);
                            }
                        }
                    }

                    // The fade is loaded again and restarted on every broadcast while plugged, so
                    // the icon keeps pulsing as readings arrive.
                    fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_fade_out);
                    chargeIcon.startAnimation(fadeAnimation);
                } catch (Exception e1) {
                    Log.d("BT_CHARGE", "baterrylevel", e1);
                }

                try {
                    // Stage boundaries: 0 to 80 is fast charge, 81 to 99 is full charge, and 100
                    // or more is trickle; for example, 57 lands here.
                    if (batteryPercent <= 80) {

                        fastChargeText.setText(getString(R.string.Ongoing));
                        fastChargeCircle.setImageResource(R.drawable.circle_32);
                        fastChargeCircle.setAnimation(rotateAnimation);
                        fastChargeIcon.setImageResource(R.drawable.fast_charge_32);

                    } else if (batteryPercent < 100) {

                        fastChargeText.setText(getString(R.string.Finished));
                        fullChargeText.setText(getString(R.string.Ongoing));
                        fastChargeCircle.setImageResource(R.drawable.circle_32);
                        fullChargeCircle.setImageResource(R.drawable.circle_32);
                        // The rotation moves from the finished stage to the current one.
                        fastChargeCircle.setAnimation(null);
                        fullChargeCircle.setAnimation(rotateAnimation);
                        fastChargeIcon.setImageResource(R.drawable.fast_charge_32);
                        fullChargeIcon.setImageResource(R.drawable.full_charge_32);

                        // The line after the fast stage takes the second colour to show that stage
                        // is done.
                        fastChargeLine.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));

                    } else {

                        fastChargeText.setText(getString(R.string.Finished));
                        fullChargeText.setText(getString(R.string.Finished));
                        trickleChargeText.setText(getString(R.string.Ongoing));
                        fastChargeCircle.setImageResource(R.drawable.circle_32);
                        fullChargeCircle.setImageResource(R.drawable.circle_32);
                        trickleChargeCircle.setImageResource(R.drawable.circle_32);
                        fastChargeCircle.setAnimation(null);
                        fullChargeCircle.setAnimation(null);
                        trickleChargeCircle.setAnimation(rotateAnimation);
                        fastChargeIcon.setImageResource(R.drawable.fast_charge_32);
                        fullChargeIcon.setImageResource(R.drawable.full_charge_32);
                        trickleChargeIcon.setImageResource(R.drawable.trickle_32);

                        fastChargeLine.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
                        fullChargeLine.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
                    }
                } catch (Exception e1) {
                    Log.d("BT_CHARGE", "baterrylevel", e1);
                }
            }
        } else {
            // Reached when batteryInfo or plugLabels is null; the source icon is hidden and
            // nothing else changes.
            chargeIconLayout.setVisibility(View.INVISIBLE);
            chargeIconText.setVisibility(View.INVISIBLE);
            chargeIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing below API 23 or when the app can already write system settings; otherwise it
     * opens the system page for this package, with request code 9001.
     */
    public void requestWriteSettings() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.System.canWrite(this))) {
            Intent localIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            localIntent.setData(Uri.parse("package:" + getPackageName()));
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(localIntent, 9001);
        }
    }

    /**
     * Shows a tip under the anchor for about 2 s. The stage picks the text and the arrow position:
     * "fastcharge" is left, "fullcharge" is centre, "tricklecharge" is right. Any other value
     * keeps the layout's text and a zero-margin arrow.
     */
    @SuppressLint("NewApi")
    public void showPopUp(View anchor, int xOffset, int yOffset, String stage) {
        try {
            LinearLayout customLay;
            // A fresh view is inflated on each call, so changes to the text and arrow never carry
            // over between popups.
            LayoutInflater helperInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popUpView = helperInflater.inflate(R.layout.pop_up_text, null);
            customLay = (LinearLayout) popUpView.findViewById(R.id.custom_toast_main_layout);
            TextView text = (TextView) popUpView.findViewById(R.id.custom_toast_message);
            ImageView arrow = (ImageView) popUpView.findViewById(R.id.imageView_up_arrow);
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

            if (stage.equalsIgnoreCase("fastcharge")) {
                text.setText(getString(R.string.Use_Constant));
                lp.gravity = Gravity.LEFT;

                // setMargins takes pixels, so the arrow offset is 55 or 30 px from the left edge
                // depending on deviceSizeFlag.
                if (deviceSizeFlag >= 3) {
                    lp.setMargins(55, 0, 0, 0);
                } else {
                    lp.setMargins(30, 0, 0, 0);
                }

            } else if (stage.equalsIgnoreCase("fullcharge")) {
                text.setText(getString(R.string.Reduce_charge));
                lp.gravity = Gravity.CENTER;
            } else if (stage.equalsIgnoreCase("tricklecharge")) {
                text.setText(getString(R.string.Use_Trickle));
                lp.gravity = Gravity.RIGHT;
                if (deviceSizeFlag >= 3) {
                    lp.setMargins(0, 0, 55, 0);
                } else {
                    lp.setMargins(0, 0, 30, 0);
                }

            }
            arrow.setLayoutParams(lp);
            // Any open popup is closed first, so only one tip shows at a time.
            if (popUpWindow != null) {
                popUpWindow.dismiss();
                popUpWindow = null;
            }
            // The popup spans the full width below the anchor; the arrow gravity and margins set
            // above point it at the touched icon.
            popUpWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (popUpWindow != null) {
                popUpWindow.showAsDropDown(anchor, xOffset, yOffset);
                // Cancelling the old timer keeps its pending task from dismissing and nulling the
                // new popup.
                if (popUpTimer != null) {
                    popUpTimer.cancel();
                }
                // On its first run the task cancels its own timer, so the 100 ms repeat never
                // fires a second time, and it hands the dismissal to the main thread.
                this.popUpTimerTask = new TimerTask() {
                    public void run() {
                        if (popUpTimer != null) {
                            popUpTimer.cancel();
                        }
                        handler.post(new Runnable() {
                            public void run() {
                                if (popUpWindow != null) {
                                    if (popUpWindow.isShowing()) {
                                        popUpWindow.dismiss();
                                    }
                                    popUpWindow = null;
                                }
                            }
                        });
                    }
                };
                popUpTimer = new Timer();
                // First run after 2000 ms; the 100 ms period does not take effect because the task
                // cancels the timer on that first run.
                popUpTimer.schedule(this.popUpTimerTask, 2000, 100);
            }
        } catch (Exception popupE) {
            Log.d("STR_PLUGGED", "pop_up_view", popupE);
        }
    }

    /**
     * finish is called after the default back handling, and any exception it throws is only
     * logged.
     */
    public void onBackPressed()
    {
        super.onBackPressed();

        try{
            finish();
        }catch (Exception e){
            Log.d("BT_CHARGE","onBackPressed",e);
        }
    }

    /**
     * All view lookups share one try block, so an exception there leaves the later fields null;
     * the listener blocks below then catch and log their own errors.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bt_charge);

        try {
            chargeLayout = (LinearLayout) findViewById(R.id.llbtcharge);
            slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);

            // The whole screen slides in from the right each time the activity is created.
            chargeLayout.startAnimation(slideInAnimation);
            handler = new Handler();

            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            deviceSizeFlag = preferences.getInt("devicesize_flag", 0);

            TextView batteryText = (TextView) findViewById(R.id.txtbattery_text);
            chargeIconText = (TextView) findViewById(R.id.txtimgchargeicon);
            chargeIcon = (ImageView) findViewById(R.id.imgchargeicon);
            ImageView batteryImageView = (ImageView) findViewById(R.id.imgbtnBattery);
            ImageView modeImageView = (ImageView) findViewById(R.id.imgbtnMode);
            ImageView detailsImageView = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
            ImageView taskKillerImageView = (ImageView) findViewById(R.id.imgbtnTask_Killer);
            chargeButton = (ImageView) findViewById(R.id.imgbtnCharge);
            LinearLayout chargeLayout = (LinearLayout) findViewById(R.id.llCharge);
            batteryLayout = (LinearLayout) findViewById(R.id.llBattery);
            modeLayout = (LinearLayout) findViewById(R.id.llMode);
            detailsLayout = (LinearLayout) findViewById(R.id.llbatttery_Details);
            taskKillerLayout = (LinearLayout) findViewById(R.id.llTask_Killer);

            // On API 28 and above the task-killer tab is hidden, although its click listener is
            // still attached below.
            if(Build.VERSION.SDK_INT>=28){
                taskKillerLayout.setVisibility(View.GONE);
            }


            // The charge tab shows its active image because this screen is the charge tab.
            chargeButton.setImageResource(R.drawable.charge_active);
            fastChargeCircle = (ImageView) findViewById(R.id.imgfastcharge_circle);
            fastChargeIcon = (ImageView) findViewById(R.id.imgfastcharge);
            fastChargeLine = (LinearLayout) findViewById(R.id.imgfastcharge_line);

            fullChargeCircle = (ImageView) findViewById(R.id.imgfullcharge_circle);
            fullChargeIcon = (ImageView) findViewById(R.id.imgfullcharge);
            fullChargeLine = (LinearLayout) findViewById(R.id.imgfullcharge_line);

            trickleChargeCircle = (ImageView) findViewById(R.id.imgtricklecharge_circle);
            trickleChargeIcon = (ImageView) findViewById(R.id.imgtricklecharge);

            TextView fastCharge = (TextView) findViewById(R.id.txtfastcharge_title);
            fastChargeText = (TextView) findViewById(R.id.txtfastcharge);

            TextView fullCharge = (TextView) findViewById(R.id.txtfullcharge_title);
            fullChargeText = (TextView) findViewById(R.id.txtfullcharge);

            TextView trickleCharge = (TextView) findViewById(R.id.txttricklecharge_title);
            trickleChargeText = (TextView) findViewById(R.id.txttricklecharge);
            remainingLabel = (TextView) findViewById(R.id.txtremaining);
            remainingValue = (TextView) findViewById(R.id.txtremainingval);
            chargeIconLayout = (LinearLayout)findViewById(R.id.imgchargeiconLayout);
        } catch (Exception e) {
            Log.d("onCreate", "initialsing", e);
        }

        try{
            // onTouch fires for every touch event (down, move, up), and each one rebuilds the
            // popup and restarts its 2 s timer; returning false lets the event continue to the
            // view.
            fastChargeIcon.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                    Rect localRect = fastChargeIcon.getDrawable().getBounds();
                    // The popup offset is the left and top of the drawable's bounds, relative to
                    // the icon.
                    showPopUp(fastChargeIcon, localRect.left, localRect.top, "fastcharge");
                    return false;
                }
            });
        }catch (Exception ie){
            Log.d("onCreate","imgfastcharge onclick",ie);
        }

        try {
            fullChargeIcon.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                    Rect localRect = fullChargeIcon.getDrawable().getBounds();
                    showPopUp(fullChargeIcon, localRect.left, localRect.top, "fullcharge");
                    return false;
                }
            });
        }catch (Exception e){
            Log.d("onCreate","imgfullcharge",e);
        }

        try {
            trickleChargeIcon.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                    Rect localRect = trickleChargeIcon.getDrawable().getBounds();
                    showPopUp(trickleChargeIcon, localRect.left, localRect.top, "tricklecharge");
                    return false;
                }
            });
        }catch (Exception e){
            Log.d("onCreate","imgtricklecharge",e);
        }

        try {
            // Each tab starts its screen, finishes this one and passes 0, 0 to
            // overridePendingTransition so the switch has no transition animation.
            batteryLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent localIntent = new Intent(ChargingActivity.this, MainActivity.class);
                    startActivity(localIntent);
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
        }catch (Exception e){
            Log.d("onCreate","llBattery",e);
        }

        try {
            detailsLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    Intent localIntent = new Intent(ChargingActivity.this, DetailActivity.class);
                    startActivity(localIntent);
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
        }catch (Exception e){
            Log.d("onCreate","llbatttery_Details",e);
        }

        try {
            taskKillerLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    Intent localIntent = new Intent(ChargingActivity.this, OptimizeActivity.class);
                    startActivity(localIntent);
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
        }catch (Exception e){
            Log.d("onCreate","llTask_Killer",e);
        }

        try {
            modeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    // Checked in order: write-settings access, then notification policy access,
                    // and only then ModeList opens. As on the home screen's Mode tab, the first
                    // check applies from API 23 and the second from API 24.
                    NotificationManager localNotificationManager = (NotificationManager) getSystemService("notification");
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.System.canWrite(ChargingActivity.this))) {
                        requestWriteSettings();
                    } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && (!localNotificationManager.isNotificationPolicyAccessGranted())) {
                        Intent localIntent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                        startActivity(localIntent);
                        // Showing the long toast twice queues it back to back, so the message
                        // stays on screen about twice as long.
                        for (int m = 0; m < 2; m++)
                            Toast.makeText(ChargingActivity.this, "To use this feature please turn on Access for Battery Saver", Toast.LENGTH_LONG).show();
                    } else {
                        // ModeList opens only when neither access check above stops it, and this
                        // screen is then finished.
                        Intent localIntent = new Intent(ChargingActivity.this, ModeList.class);
                        startActivity(localIntent);
                        finish();
                        overridePendingTransition(0, 0);
                    }

                }
            });
        }catch (Exception e){
            Log.d("onCreate","llMode",e);
        }

        // powerUsageIntent is assigned in onResume, which runs before any click can reach this
        // listener, and stays null where the device cannot open it.
        RingProgressBar ringProgressBar = findViewById(R.id.waveLoadingView);
        ringProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (powerUsageIntent != null)
                    startActivity(powerUsageIntent);
            }
        });
        // Assigned only after the click listener is set, so the receiver's null check covers any
        // broadcast that arrives before this line.
        loadingView = ringProgressBar;
    }

    /**
     * Dismissing the popup here keeps its window from outliving the activity.
     */
    protected void onDestroy() {
        try {
            if (popUpWindow != null) {
                if (popUpWindow.isShowing()) {
                    popUpWindow.dismiss();
                }
                popUpWindow = null;
            }
        } catch (Exception e) {
            Log.d("onDestroy", "popupWindow crashed" + e);
        }

        try {
            if (serviceIntent != null){
                stopService(serviceIntent);
            }
        } catch (Exception e) {
        }

        // unregisterReceiver throws if the receiver is not registered, as after onPause or when
        // onResume failed before registering; that exception is swallowed.
        try {
            if (batteryReceiver != null){
                unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    /**
     * The receiver is registered again in onResume, so it is released while the screen is away.
     */
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            Log.d("BT_CHARGE", "onPause", e);
        }
    }

    protected void onResume() {
        super.onResume();
        try {
            // Redraws from the last stored reading so the stages show before the first new
            // broadcast arrives.
            if ((PowerModes.batteryInfo.getLevel() != 0) && (PowerModes.batteryInfo.getScale() != 0)) {
                updateChargeState(PowerModes.batteryInfo.getLevel(), PowerModes.batteryInfo.getScale());
            }
            powerUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            // Some devices have no power usage screen; the ring then opens nothing.
            if (getPackageManager().resolveActivity(powerUsageIntent, 0) == null)
                powerUsageIntent = null;
            IntentFilter localIntentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            // BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
            // state to the receiver right away, not only at the next change.
            registerReceiver(batteryReceiver, localIntentFilter);
        } catch (Exception e) {
            Log.d("BT_CHARGE", "onResume", e);
        }
    }
}
