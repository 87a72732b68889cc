/*
 * Shows a battery optimize screen: it draws the current battery level as a gradient bar, fills a
 * progress bar over about 4.5 s, and from 1.5 s on scans running processes for non-system apps
 * whose storage size reports above zero, listing their icons in a grid. A second worker thread
 * counts in steps of 10; at 60 and 70 it reveals the Wi‑Fi, Bluetooth, brightness, timeout and
 * sound controls, each bound to handlers that read and write device settings, and at 100 and 110
 * it sets the bottom button's label. That label drives the flow: "optimize now" fades the grid
 * and, after about 3 s, runs killBackgroundApps on the UI thread, which kills processes, empties
 * the list and sets the label to finish. Every shown access to appList, adapter and the button
 * runs on the UI thread, the scan reaching them only through posts to mHandler.
 */
package com.evririo.battery.batterysaver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evririo.battery.batterysaver.processes.AdvanceProcessManager;
import com.evririo.battery.batterysaver.profiles.AppIcon;
import com.evririo.battery.batterysaver.profiles.FadeImageAdapter;
import com.evririo.battery.batterysaver.profiles.PowerModes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

/**
 * State lives in fields shared by the UI thread, the two counting threads, the timer and the scan
 * thread; the counters and packageSize are plain fields written from worker threads, while views
 * and the app list are handed to the UI thread through runOnUiThread or mHandler.
 */
public class OptimizeActivity extends Activity
{
	private WindowManager.LayoutParams windowParams;
	private Window window;
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;
	private FrameLayout fillLayout;
	/**
	 * brightnessLevel is the preselected index (0–4) of the brightness dialog; soundMode holds a
	 * ringer mode or a music stream volume depending on deviceSizeFlag, which is read from the
	 * "devicesize_flag" preference with default 0.
	 */
	private int brightnessLevel=0,soundMode,deviceSizeFlag;
	private ImageView fill;
	private LinearLayout wifiLayout,bluetoothLayout,brightnessLayout,timeoutLayout,silentModeLayout,llbetteryImage;
	/**
	 * fillHeight is the fill frame's layout height in pixels and stands for 100% in
	 * drawBatteryLevel; progress runs 0 to 101 for the progress bar, progressStep runs in tens to
	 * 110 for the staged reveal, and timeoutLevel is the preselected index (0–5) of the timeout
	 * dialog.
	 */
	private int width,fillHeight,progress=0,timeoutLevel=0,progressStep=0;
	private Animation animFadeOut;
	private TextView fillPer;
	private FadeImageAdapter adapter;
	private ProgressBar progressBar;
	private Button btnCancel,wifiButton,bluetoothButton;
	private ImageButton brightnessButton,timeoutButton,silentModeButton;
	private Handler mHandler;
	/**
	 * Icons of the apps the scan found; the scan appends through mHandler, and killBackgroundApps
	 * swaps in a new empty list, so the adapter has to be rebuilt after each swap.
	 */
	private ArrayList<AppIcon> appList =new ArrayList<AppIcon>();
	private GridView gridView;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Fallback when the brightness setting is missing; 25 maps to brightness level 0.
	 */
	private int screenBrightness=25;
	private TextView txtPower;
	private ActivityManager am;
	private WifiManager wifiManager;
	private BluetoothAdapter bluetoothAdapter;
	private AudioManager audioManager;
	/**
	 * packageSize is written by the package stats callback and read by the scan thread after the
	 * semaphore handoff; lastCacheSize is only logged.
	 */
	private long lastCacheSize=0,packageSize=0;


	/**
	 * The fill height is fillHeight * level / scale. For example, 200 * 50 / 100 = 100 px,
	 * doubled to 200 px at density 1. createBitmap needs a height of at least 1, and scale must be
	 * nonzero.
	 */
	private void drawBatteryLevel(int level, int scale)
	{

		Log.e("level", "" + level);
		Log.e("scale2", "" + scale);
		Log.e("paramsheightvaleu", "" + fillHeight);
		int batLevel=fillHeight*level/scale;
		Log.e("batlevel", "" + batLevel);
		final float dpi=getBaseContext().getResources().getDisplayMetrics().xdpi;
		final float dp=getBaseContext().getResources().getDisplayMetrics().density;
		Log.e("dp", "" + dp);
		Log.e("dpi", "" + dpi);

		int nosePositionPixels = (int)(dp * 10 + 0.5f);
		Log.e("nosePositionPixels", "" + nosePositionPixels);
		// imgWidth is the bitmap width; imgHeight is the span of the gradient, not the bitmap
		// height, which is batLevel.
		int imgWidth = 160;
		int imgHeight = 300;
		if(dp==1){
			batLevel=2*batLevel;
		}
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		Bitmap bmp = Bitmap.createBitmap(imgWidth, batLevel, conf); // this
		// creates a
		// MUTABLE
		// bitmap

		bmp.eraseColor(getResources().getColor(R.color.optimize_center_color));
		Canvas canvas = new Canvas(bmp);

		canvas.drawColor(getResources().getColor(R.color.optimize_center_color));

		// The gradient runs top to bottom over 300 px from the second color to the first; CLAMP
		// repeats the end color past that span.
		Shader shader = new LinearGradient(0, 0, 0, imgHeight,getResources().getColor(R.color.optimize_second_color),getResources().getColor(R.color.optimize_first_color),
				Shader.TileMode.CLAMP);
		Paint rectPaint = new Paint();
		rectPaint.setStyle(android.graphics.Paint.Style.FILL);
		rectPaint.setShader(shader);
		// The 300 by 300 rectangle is clipped to the 160 by batLevel bitmap, so the gradient
		// covers the whole image; with batLevel 100 only the top third of the gradient shows.
		canvas.drawRect(0, 0, imgHeight, imgHeight, rectPaint);

		if (bmp != null)
		{
			fill.setImageBitmap(bmp);
		}



		// Multiplying before dividing keeps the integer percentage: level 7, scale 15 gives 700 /
		// 15 = 46%, while 7 / 15 first would give 0.
		if(level!=0 && scale!=0){
			int percentage = 100* level/scale;

			fillPer.setText(percentage+"%");

		}
	}

	/**
	 * True when the FLAG_SYSTEM bit is set in the application flags; the scan lists only packages
	 * where this is false.
	 */
	private boolean isSystemPackage(PackageInfo pkgInfo) {
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
	/**
	 * Must run on the UI thread because it replaces the adapter and changes the button and label;
	 * the button handler reaches it through runOnUiThread after the 3 s pause.
	 */
	private void killBackgroundApps()
	{
		PackageManager pm=getPackageManager();
		// Looks up freeStorage among the methods declared on the package manager's runtime class
		// and calls the first match with Long.MAX_VALUE and null; any failure, including an
		// argument count that doesn't match, is swallowed, and with no match nothing is called.
		Method methods[] = pm.getClass().getDeclaredMethods();
		for (Method m : methods) {
			Log.e("methods", m.getName());
			if (m.getName().equals("freeStorage")) {
				try {
					m.invoke(pm, Long.MAX_VALUE, null);
				} catch (Exception e) {
				}
				break;
			}
		}

		// Below Lollipop the process list comes from ActivityManager, from Lollipop on from
		// AdvanceProcessManager.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			List<ActivityManager.RunningAppProcessInfo> procInfo =am.getRunningAppProcesses();
			String packageName = null;
			Log.e("procInfo.size()",""+procInfo.size());

			for (int i = 0; i < procInfo.size(); i++)
			{
				String process = procInfo.get(i).processName;
				// Strips a process suffix to get the package: "com.example:remote" becomes
				// "com.example".
				packageName = process.split(":")[0];
				Log.e("packageName",""+packageName);
				if (!process.equals("com.evririo.battery.batterysaver"))
				{


					try
					{
						// The lookup uses the full process name, so "com.example:remote" throws
						// NameNotFoundException; that is only printed, and the kill below still
						// runs because it sits after the catch, and the system flag computed here
						// is only logged.
						PackageInfo packageInfo = pm.getPackageInfo(process, 0);
						boolean isSystemDefaults = isSystemPackage(packageInfo);
						Log.e("pkg_info",""+isSystemDefaults);


					} catch (NameNotFoundException e1) {
						e1.printStackTrace();
					}
					// Every process whose full name differs from this app's package is passed
					// here, system or not, whether or not it was shown in appList.
					am.killBackgroundProcesses(packageName);
					am.restartPackage(packageName);

				}

			}

		}
		else
		{
			List<AdvanceProcessManager.Process> procInfo = AdvanceProcessManager.getProcesses();
			String packageName = null;
			Log.e("procInfo.size()",""+procInfo.size());

			for (int i = 0; i < procInfo.size(); i++)
			{
				AdvanceProcessManager.Process obj = procInfo.get(i);
				String process = obj.packageName;
				// The kill, the self check and the lookup all use the package name.
				packageName=obj.packageName;

				Log.e("packageName",""+packageName);
				if (!process.equals("com.evririo.battery.batterysaver"))
				{


					try
					{
						PackageInfo packageInfo = pm.getPackageInfo(process, 0);
						boolean isSystemDefaults = isSystemPackage(packageInfo);
						Log.e("pkg_info",""+isSystemDefaults);


					} catch (NameNotFoundException e1) {
						e1.printStackTrace();
					}
					am.killBackgroundProcesses(packageName);
					am.restartPackage(packageName);

				}

			}

		}
		// A new empty list replaces the scanned one, so the grid shows nothing after the kill; the
		// message counts the apps that were listed.
		int killedCount=appList.size();
		appList = new ArrayList<>();
		adapter = new FadeImageAdapter(OptimizeActivity.this, R.layout.row_grid, appList,false);
		gridView.setAdapter(adapter);

		// With the label at finish, the next tap on the button falls through to the last branch
		// and closes the activity.
		btnCancel.setText(getString(R.string.Finish));
		txtPower.setText(killedCount+" "+getString(R.string.power_and_memory_killed));

	}










	/**
	 * @return Return the context of Activity or AlertDialog.Builder is
	 *         instantiated.
	 */
	private Context getDialogContext() {
		Context context;
		// When the activity is embedded under a parent activity, dialogs are built on the parent.
		if (getParent() != null)
			context = getParent();
		else
			context = this;
		return context;
	}

	private void setupBluetoothToggle(){
		bluetoothLayout.setVisibility(View.VISIBLE);
		bluetoothLayout.setAnimation(animFadeOut);

		// getDefaultAdapter returns null on devices without Bluetooth; then the label keeps its
		// layout text and a tap shows a toast.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (bluetoothAdapter != null) {
			// STATE_TURNING_ON matches neither branch, so the label is left as it was.
			if(bluetoothAdapter.getState()== BluetoothAdapter.STATE_ON){
				bluetoothButton.setText(getString(R.string.ON));
			}else if(bluetoothAdapter.getState()==BluetoothAdapter.STATE_OFF ||bluetoothAdapter.getState()==BluetoothAdapter.STATE_TURNING_OFF){
				bluetoothButton.setText(getString(R.string.OFF));
			}
		}

		bluetoothButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				// Device does not support Bluetooth
				if(bluetoothAdapter==null){

					Toast.makeText(OptimizeActivity.this,getResources().getString(R.string.Device_does_not_support_Bluetooth),Toast.LENGTH_SHORT).show();
				}else{
					// enable and disable return before the radio changes state, so the label shows
					// the requested state at once; a tap while turning on does nothing.
					if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)
					{
						bluetoothAdapter.disable();
						bluetoothButton.setText(getString(R.string.OFF));
					}
					else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF || bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF)
					{

						bluetoothAdapter.enable();
						bluetoothButton.setText(getString(R.string.ON));
					}
				}
			}
		});
	}
	private void setupBrightness(){
		brightnessLayout.setVisibility(View.VISIBLE);
		brightnessLayout.setAnimation(animFadeOut);
		// window and windowParams are stored in fields because showBrightnessDialog's callback
		// writes through them, so the dialog relies on this setup or the tap handler having run
		// first.
		window = getWindow();
		windowParams = window.getAttributes();
		try {
			screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

			Log.e("curBrightnessValue","" + screenBrightness);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
			screenBrightness=25;
			Toast.makeText(OptimizeActivity.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
		}


		// The system value 0–255 maps to a level: up to 25 is 0, 26–63 is 1, exactly 127 is 2
		// (tested before the 64–191 range), other values up to 191 are 3, and 192–255 are 4; for
		// example 150 gives 3, and a value of 0 keeps the previous level and shows the lowest
		// icon.
		if(screenBrightness!=0){
			if(screenBrightness<=25){
				brightnessLevel=0;
				brightnessButton.setBackgroundResource(R.drawable.brightness_1_36);
			}else if(screenBrightness>25 && screenBrightness<=63){
				brightnessLevel=1;
				brightnessButton.setBackgroundResource(R.drawable.brightness_2_36);
			}else if(screenBrightness==127) {
				brightnessLevel=2;
				brightnessButton.setBackgroundResource(R.drawable.brightness_3_36);
			}else if(screenBrightness>63 && screenBrightness<=191){
				brightnessLevel=3;
				brightnessButton.setBackgroundResource(R.drawable.brightness_4_36);
			}else if(screenBrightness>191 && screenBrightness<=255){
				brightnessLevel=4;
				brightnessButton.setBackgroundResource(R.drawable.brightness_5_36);
			}
		}
		else{
			brightnessButton.setBackgroundResource(R.drawable.brightness_1_36);
		}

		brightnessButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				window = getWindow();
				windowParams = window.getAttributes();

				try {
					screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

					Log.e("curBrightnessValue", "" + screenBrightness);
				} catch (SettingNotFoundException e) {
					e.printStackTrace();
					screenBrightness=25;
					Toast.makeText(OptimizeActivity.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
				}

				// Same mapping as at setup but without icons, read fresh on each tap so the dialog
				// preselects what the system holds now; a value of 0 keeps the last level.
				if(screenBrightness!=0){
					if(screenBrightness<=25){
						brightnessLevel=0;
					}else if(screenBrightness>25 && screenBrightness<=63){
						brightnessLevel=1;

					}else if(screenBrightness==127) {
						brightnessLevel=2;

					}else if(screenBrightness>63 && screenBrightness<=191){
						brightnessLevel=3;

					}else if(screenBrightness>191 && screenBrightness<=255){
						brightnessLevel=4;

					}
				}
				// call alertdialog
				showBrightnessDialog(brightnessLevel);
			}
		});
	}
	private void setupScreenTimeout(){
		timeoutLayout.setVisibility(View.VISIBLE);
		timeoutLayout.setAnimation(animFadeOut);
		// SCREEN_OFF_TIMEOUT is in milliseconds, with 0 as the default when the setting is
		// missing.
		timeoutLevel = Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT , 0);
		Log.e("setTimeout",""+timeoutLevel);
		// Only six exact values map to indexes: 15000 to 0, 30000 to 1, 60000 to 2, 120000 to 3,
		// 600000 to 4 and 1800000 to 5; anything else, such as 300000, and 0 both fall back to
		// index 0 with the 15 s icon.
		if(timeoutLevel!=0){
			if(timeoutLevel==15000){
				timeoutLevel=0;
				timeoutButton.setBackgroundResource(R.drawable.timeout_15s36);
			}else if (timeoutLevel == 30000) {
				timeoutLevel=1;
				timeoutButton.setBackgroundResource(R.drawable.timeout_30s_36);
			}else if(timeoutLevel==60000){
				timeoutLevel=2;
				timeoutButton.setBackgroundResource(R.drawable.timeout_1m_36);
			}else if (timeoutLevel == 120000) {
				timeoutLevel=3;
				timeoutButton.setBackgroundResource(R.drawable.timeout_2m_36);
			}else if (timeoutLevel == 600000) {
				timeoutLevel=4;
				timeoutButton.setBackgroundResource(R.drawable.timeout_10m_36);
			}else if (timeoutLevel == 1800000) {
				timeoutLevel=5;
				timeoutButton.setBackgroundResource(R.drawable.timeout_30m_36);
			}else{
				timeoutLevel=0;
				timeoutButton.setBackgroundResource(R.drawable.timeout_15s36);
			}

		}
		else{
			timeoutLevel=0;
			timeoutButton.setBackgroundResource(R.drawable.timeout_15s36);
		}
		timeoutButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{


				// Re-read on every tap so the dialog preselects the current system timeout, with
				// the same fallback to index 0.
				timeoutLevel = Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT , 0);
				Log.e("setTimeout",""+timeoutLevel);
				if(timeoutLevel!=0){
					if(timeoutLevel==15000){
						timeoutLevel=0;
					}else if (timeoutLevel == 30000) {
						timeoutLevel=1;
					}else if(timeoutLevel==60000){
						timeoutLevel=2;
					}else if (timeoutLevel == 120000) {
						timeoutLevel=3;
					}else if (timeoutLevel == 600000) {
						timeoutLevel=4;
					}else if (timeoutLevel == 1800000) {
						timeoutLevel=5;
					}else{
						timeoutLevel=0;
					}

				}
				else{
					timeoutLevel=0;
				}
//call Alertdialog
				showTimeoutDialog(timeoutLevel);

			}
		});
	}
	private void setupSoundMode(){
		silentModeLayout.setVisibility(View.VISIBLE);
		silentModeLayout.setAnimation(animFadeOut);
		soundMode = audioManager.getRingerMode();
		Log.e("sound_mode",""+soundMode);
		int streamVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.e("stream_volume",""+streamVolume);
		int streamNotifyVolume=audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		Log.e("stream_notify_volume",""+streamNotifyVolume);
		// A deviceSizeFlag of 3 or more switches the control from ringer mode to the music stream
		// volume.
		if(deviceSizeFlag>=3)
		{
			soundMode = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			// Volume bands: 0 is silent, 1–2 the first sound icon, 3–6 the second and 7 or more
			// the third.
			if(soundMode>0){
				if(soundMode<=2){
					silentModeButton.setBackgroundResource(R.drawable.sound_1_32);
				}
				else if(soundMode>2 && soundMode<7){
					silentModeButton.setBackgroundResource(R.drawable.sound_2_32);
				}
				else if(soundMode>=7){
					silentModeButton.setBackgroundResource(R.drawable.sound_3_32);
				}
			}else{
				silentModeButton.setBackgroundResource(R.drawable.silent_32);
			}
		}
		else
		{
			soundMode = audioManager.getRingerMode();
			// Ringer modes are 0 silent, 1 vibrate and 2 normal, so 0 shows the silent icon, 1
			// vibrate and 2 full sound.
			if(soundMode!=0){
				if (soundMode == 1) {
					silentModeButton.setBackgroundResource(R.drawable.vibrate_32);
				}
				else if (soundMode == 2) {
					silentModeButton.setBackgroundResource(R.drawable.sound_3_32);
				}
			}
			else{
				silentModeButton.setBackgroundResource(R.drawable.silent_32);
			}
		}
		silentModeButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Each tap steps both the music and notification volumes through 0, 2, 4 and 7: 7
				// or more goes to 0, 0 to 2, 1–2 to 4 and 3–6 to 7; for example 5 becomes 7, then
				// 0, then 2. The flag 0 shows no system volume panel.
				if(deviceSizeFlag>=3)
				{
					soundMode = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					Log.e("sound_mode",""+soundMode);
					if(soundMode>=7){
						silentModeButton.setBackgroundResource(R.drawable.silent_32);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,0, 0);
						audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,0, 0);

					}
					else if(soundMode<=0){
						silentModeButton.setBackgroundResource(R.drawable.sound_1_32);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,2, 0);
						audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,2, 0);

					}else if(soundMode<=2){
						silentModeButton.setBackgroundResource(R.drawable.sound_2_32);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,4, 0);
						audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,4, 0);

					}else if(soundMode>2 && soundMode<7){
						silentModeButton.setBackgroundResource(R.drawable.sound_3_32);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,7, 0);
						audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,7, 0);
					}
				}
				else
				{
					// Cycles normal to silent to vibrate to normal and stores the chosen mode
					// under "sound_mode" in the default preferences.
					soundMode = audioManager.getRingerMode();

					if(soundMode== AudioManager.RINGER_MODE_NORMAL){
						silentModeButton.setBackgroundResource(R.drawable.silent_32);
						audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						mEditor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
						mEditor.commit();

					}else if(soundMode==AudioManager.RINGER_MODE_SILENT){
						silentModeButton.setBackgroundResource(R.drawable.vibrate_32);
						mEditor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
						mEditor.commit();
						audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}else if(soundMode==AudioManager.RINGER_MODE_VIBRATE){
						silentModeButton.setBackgroundResource(R.drawable.sound_3_32);
						mEditor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
						mEditor.commit();
						audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				}

			}
		});
	}


	public void setupWifiToggle()
	{

		// The label follows the current Wi‑Fi state when the control is shown.
		if(wifiManager.isWifiEnabled()){
			wifiButton.setText(getString(R.string.ON));
		}
		else{
			wifiButton.setText(getString(R.string.OFF));
		}
		wifiLayout.setVisibility(View.VISIBLE);

		wifiLayout.setAnimation(animFadeOut);



		wifiButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The label flips as soon as the request is made; the boolean that setWifiEnabled
				// returns is not checked.
				if (wifiManager.isWifiEnabled())
				{
					wifiManager.setWifiEnabled(false);
					wifiButton.setText(getString(R.string.OFF));
				}
				else
				{
					wifiManager.setWifiEnabled(true);
					wifiButton.setText(getString(R.string.ON));
				}

			}
		});

	}

	protected void showBrightnessDialog(int checkedItem)
	{
		try
		{

			// The five entries line up with brightnessLevel 0–4, so checkedItem preselects the
			// entry that matches the current system value.
			final CharSequence[] items={getString(R.string.per_10),getString(R.string.per_25),getString(R.string.per_50),getString(R.string.per_75),getString(R.string.per_100)};
			AlertDialog.Builder builder=new AlertDialog.Builder(getDialogContext());
			builder.setIcon(R.drawable.icon);
			builder.setTitle(getString(R.string.Screen_Brightness));
			builder .setSingleChoiceItems(items,checkedItem,new DialogInterface.OnClickListener()
			{
				public void onClick(android.content.DialogInterface dialog,
									int which)
				{
					dialog.dismiss();
					brightnessLevel=brightnessLevel+1;

					Log.e("brighnessvalue",""+brightnessLevel);
					float brightness=0.1f;

					if(which==0){
						brightnessButton.setBackgroundResource(R.drawable.brightness_1_36);
						brightness=0.1f;
						windowParams.screenBrightness =brightness;

					}else if(which==1){
						windowParams.screenBrightness =0.25f;
						brightnessButton.setBackgroundResource(R.drawable.brightness_2_36);
						brightness=0.25f;

					}
					else if(which==2){
						windowParams.screenBrightness =0.5f;
						brightnessButton.setBackgroundResource(R.drawable.brightness_3_36);
						brightness=0.5f;

					}
					else if(which==3){
						windowParams.screenBrightness =0.75f;
						brightnessButton.setBackgroundResource(R.drawable.brightness_4_36);
						brightness=0.75f;

					}
					else if(which==4){
						brightnessLevel=0;
						windowParams.screenBrightness =1.0f;
						brightnessButton.setBackgroundResource(R.drawable.brightness_5_36);
						brightness=1.0f;

					}

					Log.e("brightness",""+brightness);
					// The window override (0.1 to 1.0) changes this activity's brightness at once;
					// the system setting below sets it for the device.
					window.setAttributes(windowParams);
					//set screen brightness using system values
					int backlightValue = (int) (brightness * 255);
					Log.e("SysBackLightValue",""+backlightValue);
					android.provider.Settings.System.putInt(getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS, backlightValue);
				}
			});


			AlertDialog alert=builder.create();
			alert.show();
		}
		catch(Exception e)
		{
			Log.e("Error playing file:- ",""+ e.toString());
		}
	}

	protected void showTimeoutDialog(int checkedItem)
	{
		try
		{
			// The six entries line up with the timeout indexes 0–5 used by setupScreenTimeout.
			final CharSequence[] items={getString(R.string.seconds_15),getString(R.string.seconds_30),getString(R.string.minute_1),getString(R.string.minutes_2),getString(R.string.minutes_10),getString(R.string.minutes_30)};
			AlertDialog.Builder builder=new AlertDialog.Builder(getDialogContext());
			builder.setIcon(R.drawable.icon);
			builder.setTitle(getString(R.string.Screen_Time_out));
			builder.setSingleChoiceItems(items, checkedItem,new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					int timeoutValue=0;

					if(which==0){

						timeoutValue=15000;
						timeoutButton.setBackgroundResource(R.drawable.timeout_15s36);
					}
					else if(which==1){
						timeoutValue=30000;
						timeoutButton.setBackgroundResource(R.drawable.timeout_30s_36);
					}
					else if(which==2){
						timeoutValue=60000;
						timeoutButton.setBackgroundResource(R.drawable.timeout_1m_36);
					}
					else if(which==3){
						timeoutValue=120000;
						timeoutButton.setBackgroundResource(R.drawable.timeout_2m_36);
					}

					else if(which==4){
						timeoutValue=600000;
						timeoutButton.setBackgroundResource(R.drawable.timeout_10m_36);
					}
					else if(which==5){
						timeoutValue=1800000;
						timeoutButton.setBackgroundResource(R.drawable.timeout_30m_36);
					}

					// change time out value call here
					try
					{
						// Writing the system timeout can fail, for example without permission to
						// change settings; the failure is ignored and the icon already shows the
						// new choice.
						Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,timeoutValue);
					}
					catch (Exception e)
					{

					}
				}
			});
			AlertDialog alert=builder.create();
			alert.show();
		}
		catch(Exception e)
		{
			Log.e("Error playing file:- ",""+ e.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_optimize);



		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mEditor  = mPreferences.edit();


		Log.d("*************", "Loading Ad...");
		// A missing or failed ad view is only logged, so the rest of the screen still loads.
		try {
			NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		catch (Exception e)
		{
			Log.e("AndroidProcesses", "Native Ad Manager Loading failure" + e.toString());
		}
		Log.d("*************", "Loading Ad completed");
		final ImageView btnBack=(ImageView) findViewById(R.id.imgsettingicon);
		final TextView tvHeaderText=(TextView) findViewById(R.id.txtinfoname);
		tvHeaderText.setText(getString(R.string.optimize));

		btnBack.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});


		// Read before setupSoundMode runs, which decides between volume and ringer control from
		// it.
		deviceSizeFlag=mPreferences.getInt("devicesize_flag",0);
		mHandler = new Handler();
		animFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		progressBar=(ProgressBar)findViewById(R.id.pb_optimize);
		btnCancel=(Button)findViewById(R.id.btncancel);
		TextView txtRecommendation=(TextView)findViewById(R.id.txtSaver_Recommendations);
		txtPower=(TextView)findViewById(R.id.txtpower_consumption);
		fillPer=(TextView) findViewById(R.id.txtbattery_text);


		wifiLayout=(LinearLayout)findViewById(R.id.llwifi_data);

		bluetoothLayout=(LinearLayout)findViewById(R.id.llbluetooth_data);

		brightnessLayout=(LinearLayout)findViewById(R.id.llscreen_brightness);

		timeoutLayout=(LinearLayout)findViewById(R.id.llscreen_timeout);
		silentModeLayout=(LinearLayout)findViewById(R.id.llsilent_mode);

		wifiButton=(Button)findViewById(R.id.btnwifidata);
		bluetoothButton=(Button)findViewById(R.id.btnbluetoothdata);
		brightnessButton=(ImageButton)findViewById(R.id.imgbtnscreen_brightness);
		timeoutButton=(ImageButton)findViewById(R.id.imgbtnscreen_timeout);
		silentModeButton=(ImageButton)findViewById(R.id.imgbtnsilent_mode);


		progressBar.setProgress(0);
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar2));
		fill = (ImageView) findViewById(R.id.imgfill);
		fillLayout=(FrameLayout)findViewById(R.id.llfillrect);
		llbetteryImage=(LinearLayout) findViewById(R.id.llbetteryimage);


		// params.height is a pixel count only when the layout gives the frame a fixed size;
		// MATCH_PARENT and WRAP_CONTENT are negative constants, which drawBatteryLevel cannot turn
		// into a bitmap height.
		ViewGroup.LayoutParams params = fillLayout.getLayoutParams();

		fillHeight=params.height;
		width=params.width;

		// Drawing only when both values are nonzero keeps drawBatteryLevel from dividing by zero;
		// a level of 0 leaves the fill and percentage text as the layout has them.
		if (PowerModes.batteryInfo.getScale() != 0 && PowerModes.batteryInfo.getLevel() != 0){
			drawBatteryLevel(PowerModes.batteryInfo.getLevel(), PowerModes.batteryInfo.getScale());
		}


		gridView = (GridView) findViewById(R.id.gridView1);


		// Fills the progress bar one step every 45 ms, about 4.5 s in all; the loop ends when
		// progress reaches 101, and the guard keeps that last value off the bar.
		new Thread(new Runnable() {

			@Override
			public void run() {

				while (progress <= 100) {
					progress = progress + 1;

					try {
						Thread.sleep(45);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (progress <= 100) {

						progressBar.setProgress(progress);
					}

				}
			}
		}).start();
		// Steps progressStep by 10 up to 110 and triggers one stage of the reveal per step on the
		// UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {

				while (progressStep <= 100) {
					progressStep = progressStep + 10;
					// timer is assigned later in onCreate, so which sleep is taken depends on
					// whether that has happened yet: 350 ms once it is set, 1500 ms before.
					if (timer != null) {
						try {

							Thread.sleep(350);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						try {

							Thread.sleep(1500);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// At 100 and 110 the label is set from the list size: "optimize now" if the
					// scan found apps by then, finish otherwise; a scan still running at that
					// point can leave the label at finish.
					if (progressStep >= 100)
					{
						runOnUiThread(new Runnable() {

							public void run() {
								if(appList.size()>0){
									btnCancel.setText(getString(R.string.optimize_now));
								}else{
									btnCancel.setText(getString(R.string.Finish));
								}

							}
						});

					} else if (progressStep >= 80) {
						runOnUiThread(new Runnable() {

							public void run() {
							}
						});

					} else if (progressStep >= 60) {
						// Steps 60 and 70 both land in this range, so the controls are set up
						// twice; the second pass re-reads the settings and replaces each listener.
						runOnUiThread(new Runnable() {

							public void run() {
								setupWifiToggle();
								setupBluetoothToggle();
								setupBrightness();
								setupScreenTimeout();
								setupSoundMode();
							}
						});

					} else if (progressStep >= 40) {
						runOnUiThread(new Runnable() {

							public void run() {
							}
						});

					} else if (progressStep >= 20) {
						runOnUiThread(new Runnable() {

							public void run() {
							}
						});

					}
				}
			}
		}).start();


		// The timer fires once, 1500 ms after scheduling. Cancelling inside run ends the 100 ms
		// period, and the current run still finishes. The scan waits for each app's size, so it
		// runs on a thread of its own; its view and list changes are posted to mHandler, which was
		// created on the UI thread.
		timerTask = new TimerTask() {

			@Override
			public void run() {
				if (timer != null) {
					timer.cancel();
				}


				new Thread(new Runnable()
				{

					@Override
					public void run()
					{
						Log.d("*************", "Posting handler code");
						PackageManager pm=getPackageManager();
						// Same freeStorage call as in killBackgroundApps, done here before the
						// scan.
						Method methods[] = pm.getClass().getDeclaredMethods();
						for (Method m : methods) {
							Log.e("methods", m.getName());
							if (m.getName().equals("freeStorage")) {
								try {
									m.invoke(pm, Long.MAX_VALUE, null);
								} catch (Exception e) {
								}
								break;
							}
						}

						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
						{
							List<ActivityManager.RunningAppProcessInfo> procInfo =am.getRunningAppProcesses();
							String packageName = null;
							Log.e("procInfo.size()",""+procInfo.size());
							// One fair permit: the scan takes it before each size query, the
							// callback gives it back, and the second acquire blocks until then, so
							// only one query is outstanding and packageSize belongs to the app
							// just queried.
							final Semaphore available = new Semaphore(1, true);
							for (int i = 0; i < procInfo.size(); i++)
							{
								String process = procInfo.get(i).processName;
								packageName = process.split(":")[0];
								Log.e("packageName",""+packageName);
								if (!process.equals("com.evririo.battery.batterysaver"))
								{


									try
									{
										// The lookup needs a package name, so process names with a
										// suffix such as ":remote" throw NameNotFoundException and
										// are never listed.
										PackageInfo packageInfo = pm.getPackageInfo(process, 0);
										boolean isSystemDefaults = isSystemPackage(packageInfo);
										Log.e("pkg_info",""+isSystemDefaults);
										// System packages are skipped; only non-system apps are
										// sized and listed.
										if(isSystemDefaults==false){
											try {
												try {
													// Acquire the Semaphore
													available.acquire();


												} catch (InterruptedException e) {
													Log.e("InterruptedException",""+e.toString());
												}

												// getPackageSizeInfo is reached by reflection and
												// answers through the observer, which stores the
												// size in packageSize.
												Method getPackageSizeInfoMethod = pm.getClass().getMethod(
														"getPackageSizeInfo", String.class,
														IPackageStatsObserver.class);

												getPackageSizeInfoMethod.invoke(pm, process,
														new IPackageStatsObserver.Stub() {

															@Override
															public void onGetStatsCompleted(
																	PackageStats pStats,
																	boolean succeeded)
																	throws RemoteException {

																// Total is code + cache + data. For example, 10 MB +
																// 2 MB + 5 MB gives 17 MB. The permit is released
																// once the whole size is stored.
																packageSize = pStats.codeSize;
																packageSize += pStats.cacheSize;
																Log.e("cacheSize",""+lastCacheSize);

																Log.e("codeSize",""+packageSize);
																packageSize += pStats.dataSize;
																Log.e("dataSize",""+pStats.dataSize);
																// Release the permit.
																available.release();

															}
														});
												// The callback may come on another thread: wait for
												// it, so the check below reads this app's size.
												available.acquire();
												available.release();

											} catch (Exception e) {
												Log.e("codeSize",""+e.toString());
												packageSize=0;
												// no callback will release the permit
												available.release();
											}

											// An app is listed only when its code, cache and data
											// sizes sum above zero; a failed query sets 0 and so
											// skips it.
											if(packageSize>0){
												try
												{
													// The icon is fetched on the scan thread; if that
													// fails the app is quietly left out.
													Drawable d = pm.getApplicationIcon(procInfo.get(i).processName);  //Getting app icon by giving package name
													// The list belongs to the main thread.
													mHandler.post(new Runnable() {
														public void run() {
															appList.add(new AppIcon(d, process));
														}
													});
												}
												catch (Exception e)
												{

												}
											}

										}

									} catch (NameNotFoundException e1) {
										e1.printStackTrace();
									}

								}
								// The grid and label are rebuilt on the main thread after every
								// process, so the last pass decides what is shown. An empty list
								// hides both views.
								mHandler.post(new Runnable() {
									public void run() {
										int pmappListSize=appList.size();

										if(pmappListSize>0){
											gridView.setVisibility(View.VISIBLE);
											txtPower.setVisibility(View.VISIBLE);
											txtPower.setText(pmappListSize+" "+getString(R.string.power_and_memory));
											adapter = new FadeImageAdapter(OptimizeActivity.this, R.layout.row_grid,appList,false);
											gridView.setAdapter(adapter);
										}else{
											gridView.setVisibility(View.GONE);
											txtPower.setVisibility(View.GONE);
										}
									}
								});

							}

						}
						else
						{
							List<AdvanceProcessManager.Process> procInfo = AdvanceProcessManager.getProcesses();
							String packageName = null;
							Log.e("procInfo.size()",""+procInfo.size());

							final Semaphore available = new Semaphore(1, true);
							// A package that runs several processes is listed once.
							Set<String> listed = new HashSet<String>();
							for (int i = 0; i < procInfo.size(); i++)
							{
								AdvanceProcessManager.Process obj = procInfo.get(i);
								String process = obj.packageName;
								// The process name is only logged here; the self check, lookup,
								// size query and icon all use the package name.
								packageName=obj.getProcessName();

								Log.e("packageName",""+packageName);
								if (!process.equals("com.evririo.battery.batterysaver"))
								{


									try
									{
										PackageInfo packageInfo = pm.getPackageInfo(process, 0);
										boolean isSystemDefaults = isSystemPackage(packageInfo);
										Log.e("pkg_info",""+isSystemDefaults);
										if(isSystemDefaults==false){
											try {
												try {
													// Acquire the Semaphore
													available.acquire();


												} catch (InterruptedException e) {
													Log.e("InterruptedException",""+e.toString());
												}

												Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

												method.invoke(pm, process,
														new IPackageStatsObserver.Stub() {

															@Override
															public void onGetStatsCompleted(
																	PackageStats pStats,
																	boolean succeeded)
																	throws RemoteException {

																packageSize = pStats.codeSize;
																packageSize += pStats.cacheSize;
																Log.e("cacheSize",""+lastCacheSize);

																Log.e("codeSize",""+packageSize);
																packageSize += pStats.dataSize;
																Log.e("dataSize",""+pStats.dataSize);
																// Release the permit.
																available.release();

															}
														});
												// The callback may come on another thread: wait for
												// it, so the check below reads this app's size.
												available.acquire();
												available.release();

											} catch (Exception e) {
												Log.e("codeSize",""+e.toString());
												packageSize=0;
												// no callback will release the permit
												available.release();
											}

											// With short-circuit evaluation the package is
											// recorded as listed only when its size is above zero;
											// for example com.a and com.a:remote both reporting 17
											// MB give one icon.
											if(packageSize>0 && listed.add(process)){
												try
												{
													Drawable d = pm.getApplicationIcon(obj.packageName);  //Getting app icon by giving package name
													// The list belongs to the main thread.
													mHandler.post(new Runnable() {
														public void run() {
															appList.add(new AppIcon(d, process));
														}
													});
												}
												catch (Exception e)
												{

												}
											}

										}

									} catch (NameNotFoundException e1) {
										e1.printStackTrace();
									}

								}
								// mHandler runs posts in the order they were made, so this refresh
								// sees every append queued for earlier processes, including the
								// one just above.
								mHandler.post(new Runnable() {
									public void run() {
										int pmappListSize=appList.size();

										if(pmappListSize>0){
											gridView.setVisibility(View.VISIBLE);
											txtPower.setVisibility(View.VISIBLE);
											txtPower.setText(pmappListSize+" "+getString(R.string.power_and_memory));
											adapter = new FadeImageAdapter(OptimizeActivity.this, R.layout.row_grid,appList,false);
											gridView.setAdapter(adapter);
										}else{
											gridView.setVisibility(View.GONE);
											txtPower.setVisibility(View.GONE);
										}
									}
								});

							}
						}

					}
				}).start();
			}
		};
		// timer is also read by the step thread to pick its sleep, and cancelling it from the
		// button before 1500 ms keeps the scan from starting.
		timer= new Timer();
		timer.schedule(timerTask, 1500, 100);

		btnCancel.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				if (timer != null) {
					timer.cancel();
				}
				// The action is chosen by comparing the visible label with resource strings,
				// ignoring case, so the labels set by the step thread and killBackgroundApps
				// decide what a tap does.
				final String BTNtxt = btnCancel.getText().toString();
				if (BTNtxt.equalsIgnoreCase(getResources().getString(R.string.Cancel)))
				{
					finish();
				}
				else if(BTNtxt.equalsIgnoreCase(getResources().getString(R.string.optimize_now)))
				{
					// The adapter's last argument is true here and false elsewhere; it is built
					// over the current appList before the kill replaces the list.
					adapter = new FadeImageAdapter(OptimizeActivity.this, R.layout.row_grid,appList,true);
					gridView.setAdapter(adapter);
					// wait(3000) on the thread's own monitor acts as a pause of up to 3 s before
					// the kill is handed to the UI thread; an interrupt skips the kill and only
					// prints the trace.
					new Thread() {
						public void run() {
							try {
								synchronized (this) {
									wait(3000);
									runOnUiThread(new Runnable() {
										public void run() {

											killBackgroundApps();
										}
									});
								}
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
					}.start();

				}
				else
				{
					// Finish, or any other label, closes the activity.
					finish();
				}


			}
		});


	}
}
