/*
 * Runs in the background, in the foreground on API 26 and later, and handles every battery-changed
 * broadcast through one registered receiver. Each broadcast rereads the default preferences. When
 * both the country check and the start-date check pass, it may open MainActivity as charging
 * begins, posts one-off alerts for heat, low level, charger plug-in and a daily timed alert, and
 * keeps an ongoing status notification with level, temperature and a time estimate. Estimates come
 * from feeding the broadcast to SaverSettings and ProfileInfo and are saved under a charging or
 * discharging preference key. Alerts are deduplicated through flags that FlagStore keeps in
 * preferences, while static fields carry the plug state between broadcasts.
 */
package com.evririo.battery.batterysaver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.evririo.battery.batterysaver.profiles.FlagStore;
import com.evririo.battery.batterysaver.profiles.PowerModes;
import com.evririo.battery.batterysaver.profiles.ProfileInfo;
import com.evririo.battery.batterysaver.profiles.SaverSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BatteryService extends Service {
	
	private NotificationManager notificationManager;
	private boolean soundEnabled;
	/**
	 * The foreground notification from onCreate and the status notification share this ID, so
	 * posting the status replaces the foreground entry instead of adding a second one.
	 */
	private int statusNotificationId = 10000;
	/**
	 * Every alert uses this one ID, so a new alert replaces whichever alert is still showing.
	 */
	private int alertNotificationId = 10001;
	
	/**
	 * Static, so plug tracking survives the service being recreated in the same process.
	 * chargerConnected is set while the reported status is neither charging nor full and cleared
	 * once it is; pendingLaunch marks a launch of MainActivity still owed for that change.
	 */
	public static boolean chargerConnected,pendingLaunch;

	private String modeLabel;
	private String modeState;
	private boolean modeEnabled;
	private boolean startFlag;
	
	/**
	 * Scaled level from the last broadcast that passed the country and date checks; other
	 * broadcasts leave it unchanged.
	 */
	private int batteryPercent = 0;
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	
	private int batteryMode;

	private static boolean temperatureNotified;
	private static boolean lowBatteryNotified;
	/**
	 * Fallback for the MEMORY_FLAG lookup, 100 ms after class load; whenever this fallback is the
	 * value used, it is already in the past, so the timed alert fires.
	 */
	private static long memoryCheckTime = System.currentTimeMillis() + 100;
	
	private FlagStore flagStore = new FlagStore();
	
	SaverSettings batteryMonitor;
	private static SharedPreferences statsPreferences;
	private ProfileInfo predictionTracker;
	private static SharedPreferences indicatorPreferences;
	
    /**
     * Resolves the drawable named b_ plus the value, e.g. b_57 for 57. getIdentifier returns 0
     * rather than throwing when no such drawable exists, so the fallback icon covers only
     * exceptions from the lookup itself.
     */
    public static int getBatteryIconResource(Context context, int value) {
        try {
            return context.getResources().getIdentifier("b_" + value,
                "drawable", context.getPackageName());
        } catch (Exception e) {
            return R.drawable.icon;
        }
    }
    
	/**
	 * Alert layout: the title is blue for the charger alert's icon and red for every other alert.
	 */
	private RemoteViews buildAlertView(Context context, PendingIntent contentIntent, String title, int icon) {
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_optimize);
		view.setImageViewResource(R.id.imagenotileft, icon);
		view.setTextViewText(R.id.title, title);
		view.setTextColor(R.id.title, icon == R.drawable.want_fast_charging ? Color.BLUE : Color.RED);
		view.setTextViewText(R.id.text, "Tap to optimize");
		view.setTextColor(R.id.text, Color.GRAY);
		view.setTextColor(R.id.optimize_button_notification, Color.WHITE);
		return view;
	}
	
	/**
	 * Status layout showing the label and estimate, the level with a percent sign, and the
	 * temperature.
	 */
	private RemoteViews buildStatusView(Context context, PendingIntent contentIntent, String title, String text, int remainingBatteryPercent, int temperatureCelsius, int icon) {
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_status);
		view.setImageViewResource(R.id.imagenotileft, icon);
		view.setTextViewText(R.id.title, title);
		view.setTextColor(R.id.title, Color.BLACK);
		view.setTextViewText(R.id.text, text);
		view.setTextColor(R.id.text, Color.BLACK);
		view.setTextViewText(R.id.remaining_battery_percent_txt, remainingBatteryPercent + "%");
		view.setTextColor(R.id.remaining_battery_percent_txt, Color.GRAY);
		// Readings are tenths of a degree, so 315 shows as 31.5℃ and -50 as -5.0℃.
		view.setTextViewText(R.id.temperature_txt, "" + temperatureCelsius / 10d + "\u2103");
		view.setTextColor(R.id.temperature_txt, Color.GRAY);
		return view;		
	}
	
	/**
	 * Called only from onCreate for the foreground notification; unlike showAlert it returns the
	 * builder unposted and puts it on the low-importance BATTERY_SAVER channel.
	 */
	private NotificationCompat.Builder buildChannelNotification(Context context, String text, int icon) {
		NotificationCompat.Builder mBuilder = null;
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = buildMemoryCleanNotification(context, text, icon);
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channelone = new NotificationChannel("BATTERY_SAVER", "Battery Saver", NotificationManager.IMPORTANCE_LOW);
			notificationManager.createNotificationChannel(channelone);
			mBuilder.setChannelId("BATTERY_SAVER");
		}
		mBuilder.setAutoCancel(true);
		return mBuilder;
	}
	
	/**
	 * Builds the alert through buildMemoryCleanNotification, so tapping any alert opens
	 * OptimizeActivity, and posts it under alertNotificationId.
	 */
	private void showAlert(Context context, String text, int icon) {		
		NotificationCompat.Builder mBuilder = null;
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = buildMemoryCleanNotification(context, text, icon);
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			// Alerts have their own channel: "BATTERY_SAVER" already exists with low importance.
			NotificationChannel channelone = new NotificationChannel("BATTERY_SAVER_ALERTS", "Battery Saver alerts", NotificationManager.IMPORTANCE_HIGH);
			channelone.enableVibration(true);
			// Values alternate off and on durations in milliseconds, starting with a 100 ms wait.
			// Channel settings are fixed once a channel exists, so edits here do not reach devices
			// that already created it.
			channelone.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			notificationManager.createNotificationChannel(channelone);
			mBuilder.setChannelId("BATTERY_SAVER_ALERTS");
		}
		mBuilder.setAutoCancel(true);
		notificationManager.notify(alertNotificationId, mBuilder.build());
	}
	
	private int getBatteryPercent() {
		return batteryPercent;
	}	
	
	
	/**
	 * Runs on the main thread for each ACTION_BATTERY_CHANGED broadcast; apart from the extras,
	 * everything it uses comes from fields that onCreate sets.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
		private boolean connectingPlug;		
		private boolean batteryStatusNotification;
		@Override
		public void onReceive(Context context, Intent intent) {
			   
			
			// Missing extras default to level 0 and scale 100.
			int rawlevel = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			Log.d("BATTERY_STAT", intent.getClass().getName());
			
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				Log.e("status", "" + status);
				int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				// Temperature comes in tenths of a degree Celsius, so the 410 threshold below
				// means 41.0 degrees.
				int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				Log.e("plugged", "" + plugged);
				soundEnabled = preferences.getBoolean("sound", true);
				startFlag = preferences.getBoolean("startflag", false);
				connectingPlug = preferences.getBoolean("connecting_plug", false);
				batteryStatusNotification = preferences.getBoolean("Battery_Status_Notification", true);
				
				// Stays false if the resource string does not parse as yyyy-MM-dd, which routes
				// every broadcast to the estimate-only branch.
				boolean isValidDate = false;
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date startDate = formatter.parse(getResources().getString(R.string.interstitial_start_date).trim());
					Date currentDate = new Date();
					isValidDate = currentDate.after(startDate);
				}
				catch (Exception e) {
				}
				
				
				Log.e("startbooleanflag", "" + startFlag);
				Log.e("connecting_plug", "" + connectingPlug);
				Log.e("flag_sound", "" + soundEnabled);
				
				String countryCode = null;
				try {
					countryCode = CountryCodeHelper.getCountryCode(context);
				}
				catch (Exception e) {
					Log.e("MainActivity", "Unable to get country code ", e);
				}
				if (!PowerModes.isExemptCountryCode(countryCode) && isValidDate) {
					// startflag is false only until the first broadcast that passes the checks;
					// that broadcast just sets it, so plug tracking starts with the next one.
					if (startFlag) {
						// Trace: a discharging broadcast with both statics false takes the lower
						// branch and sets chargerConnected and pendingLaunch. The next charging or
						// full broadcast comes here, clears both and launches MainActivity once.
						// Later charging broadcasts launch nothing.
						if (chargerConnected) {
							if (status != BatteryManager.BATTERY_STATUS_CHARGING && status != BatteryManager.BATTERY_STATUS_FULL) {
								Log.e("call else plug_flag", "" + chargerConnected);
								chargerConnected = true;
							}
							else {
								Log.e("call if plug_flag", "" + chargerConnected);
								chargerConnected = false;
								// This plug-in is handled here, so the path below must not launch for it again.
								pendingLaunch = false;
								// The connecting_plug preference suppresses this launch.
								if(!connectingPlug){
									try{
										
										Intent i=new Intent(context,MainActivity.class);
											i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(i);
										
									}
									catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						else {
							if (status != BatteryManager.BATTERY_STATUS_CHARGING && status != BatteryManager.BATTERY_STATUS_FULL) {
									Log.e("else plug_flag", "" + chargerConnected);
									chargerConnected = true;
									pendingLaunch = true;
							}
							else {
								Log.e("if plug_flag", "" + chargerConnected);
								if (pendingLaunch) {
									try {
										Intent i=new Intent(context,MainActivity.class);
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										
										context.startActivity(i);
									}
									catch (Exception e) {
										e.printStackTrace();
									}
									pendingLaunch = false;
								}
								chargerConnected = false;
							}
						}
					}
					else {
						// commit writes synchronously, so the next broadcast already sees
						// startflag as true.
						preferencesEditor.putBoolean("startflag", true);
						preferencesEditor.commit();
					}
					
					batteryMode = preferences.getInt("mode", 1);
					modeEnabled = preferences.getBoolean("modeflag", false);
					
					modeState = modeEnabled ? "On" : "Off";
					if(batteryMode == 1){
						modeLabel = context.getResources().getString(R.string.Super_Power_Saving_Mode);
					}
					else if(batteryMode == 2){
						modeLabel = context.getResources().getString(R.string.Sleep_Mode);
					}
					else if(batteryMode == 3){	
						modeLabel = context.getResources().getString(R.string.Advanced_Customized_Mode);
					}	
					// Integer percent: level 45 on scale 50 gives 4500 / 50 = 90. The thresholds,
					// icon and status text below use rawlevel instead, which matches this value
					// only when scale is 100.
					batteryPercent = (rawlevel * 100 / scale);				
					
					try {
						// At most one of the heat and low-level alerts fires per broadcast, heat
						// first. For example, 420 with level 20 posts only the heat alert; a later
						// broadcast at the same readings then posts the low-level alert, because
						// the heat flag is already set.
						if (temperature > 410 || rawlevel < 30) {
							temperatureNotified = flagStore.getFlag(preferences, "TEMPERATURE_FLAG", false);
							lowBatteryNotified = flagStore.getFlag(preferences, "LOW_BATTERY_FLAG", false);
							if (temperature > 410 && !temperatureNotified) {
								flagStore.setFlag(preferences, "TEMPERATURE_FLAG", true);
								showAlert(context, "Phone temperature is too high", R.drawable.heat_icon);
							}
							else if(rawlevel < 30 && !lowBatteryNotified) {
								flagStore.setFlag(preferences, "LOW_BATTERY_FLAG", true);
								showAlert(context, "Battery level less than 30%", R.drawable.battery_low);
							}
						}
						else {
							// Reached only at normal temperature and level. The stored due time is
							// read back; once it has passed, the next one is stored 86,400,000 ms
							// (24 h) later and the alert is posted.
							memoryCheckTime = flagStore.getFlag(preferences, "MEMORY_FLAG", memoryCheckTime);
							if (memoryCheckTime < System.currentTimeMillis()) {
								memoryCheckTime = System.currentTimeMillis() + (24 * 60 * 60 * 1000l);

								flagStore.setFlag(preferences, "MEMORY_FLAG", memoryCheckTime);
								showAlert(context, "Secret power consumption apps detected", R.drawable.secret_power);
							}
						}
						boolean isPhoneCharging = flagStore.getFlag(preferences, "IS_PHONE_CHARGING", false);
						Log.d("isPhoneCharging", "" + isPhoneCharging);
						// One charger alert per plug-in: IS_PHONE_CHARGING is set here and cleared
						// only by an unplugged broadcast just below.
						if (plugged > 0 && !isPhoneCharging) {
							flagStore.setFlag(preferences, "IS_PHONE_CHARGING", true);
							showAlert(context, "Want Battery Saver?", R.drawable.want_fast_charging);
						}
						if (plugged <= 0 && isPhoneCharging) {
							flagStore.setFlag(preferences, "IS_PHONE_CHARGING", false);
						}
						// Reset points sit away from the triggers. The heat flag fires above 41.0
						// degrees but clears only below 38.0. The low flag fires below 30 and
						// clears above 30, so a reading of exactly 30 neither alerts nor resets.
						if (temperature < 380) {
							flagStore.setFlag(preferences, "TEMPERATURE_FLAG", false);
						}
						if (rawlevel > 30) {
							flagStore.setFlag(preferences, "LOW_BATTERY_FLAG", false);
						}								
					}
					catch (Exception e) {
						// A failure in any alert step is logged and skipped, so the status
						// notification below is still refreshed.
						Log.d("NOTIFICATION", "Error", e);
					}
					
					if (batteryStatusNotification) {
						Intent contentIntent = new Intent(context, MainActivity.class);
						contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Request code 0 with FLAG_UPDATE_CURRENT keeps reusing one PendingIntent
						// for MainActivity across broadcasts.
						PendingIntent contextIntentFinal = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);						
						// Ongoing, so the user cannot swipe it away; the small icon follows the
						// raw level through getBatteryIconResource.
						NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
								 .setSmallIcon((getBatteryIconResource(context, rawlevel)))							 
								 .setContentIntent(contextIntentFinal)							 
								 .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_notify))							 
								 .setDefaults(Notification.FLAG_NO_CLEAR)							 
								 .setOngoing(true);
							if (android.os.Build.VERSION.SDK_INT >= 26) {
								// Creating a channel that already exists changes nothing, so
								// repeating this on every broadcast costs only the call.
								NotificationChannel chan = new NotificationChannel("BATTERY_SAVER", "Battery Saver", NotificationManager.IMPORTANCE_LOW);
								notificationManager.createNotificationChannel(chan);
								builder.setChannelId("BATTERY_SAVER");
							}
														 

						if (intent != null) {
							batteryMonitor.update(intent, statsPreferences);						
						}							
						// Order matters: the monitor takes in the broadcast, the tracker applies
						// the type (default "-3" from the indicator store), then compute fills
						// prediction.remaining, which the next line formats.
						predictionTracker.setPredictionType(indicatorPreferences.getString("prediction_type", "-3"));
						predictionTracker.updatePrediction(batteryMonitor);
						batteryMonitor.prediction.compute();
						String estimatedTimeStr = PowerModes.padTwoDigits(batteryMonitor.prediction.remaining.hours)
								+ " h " + PowerModes.padTwoDigits(batteryMonitor.prediction.remaining.minutes)
								+ " m";
						
						String label = "";
						if (plugged > 0) {
							// While any power source is plugged, the estimate goes under the
							// charging key, otherwise under the discharging key, and the label
							// switches to match.
							flagStore.setFlag(preferences, "prediction_estimates_charging", estimatedTimeStr);						
							label = context.getResources().getString(R.string.estimated_charging_time);						
						}
						else {
							flagStore.setFlag(preferences, "prediction_estimates_discharging", estimatedTimeStr);
							label = context.getResources().getString(R.string.estimated_remaining_time);
						}
						
						
			            builder.setContent(buildStatusView(context, contextIntentFinal, label, estimatedTimeStr, rawlevel, temperature, R.drawable.ic_launcher));

						notificationManager.notify(statusNotificationId, builder.build());
					}
					else {
						// With the preference off, the status notification is cancelled again on
						// every broadcast.
						notificationManager.cancel(statusNotificationId);
					}
				}
				else {
					// only keep the time estimates up to date, without any notification
					if (intent != null) {
						batteryMonitor.update(intent, statsPreferences);
					}
					predictionTracker.setPredictionType(indicatorPreferences.getString("prediction_type", "-3"));
					predictionTracker.updatePrediction(batteryMonitor);
					batteryMonitor.prediction.compute();
					String estimatedTimeStr = PowerModes.padTwoDigits(batteryMonitor.prediction.remaining.hours)
							+ " h " + PowerModes.padTwoDigits(batteryMonitor.prediction.remaining.minutes)
							+ " m";
					if (plugged > 0) {
						flagStore.setFlag(preferences, "prediction_estimates_charging", estimatedTimeStr);
					}
					else {
						flagStore.setFlag(preferences, "prediction_estimates_discharging", estimatedTimeStr);
					}
				}
		}
	};	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
		// On API 26 and later the foreground notification is posted before any other setup; an
		// exception there is only logged, and setup continues.
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mBuilder = buildChannelNotification(getApplicationContext(), "Background Service Started", R.drawable.battery_low);
			startForeground(statusNotificationId,mBuilder.getNotification());
		}
		}
		catch (Exception e) {
			Log.e(" Error --->> ", e.getMessage());
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferencesEditor = preferences.edit();
		
		batteryMode = preferences.getInt("mode", 1);
		modeEnabled = preferences.getBoolean("modeflag", false);			
		startFlag = preferences.getBoolean("startflag", false);			

		Log.d("BATTERY_STAT", "battery service onCreate");
		// Both stores are passed to SaverSettings and ProfileInfo on each broadcast; they are
		// static, so a later instance's onCreate reassigns the same fields.
		statsPreferences = getSharedPreferences("sp_store", Context.MODE_MULTI_PROCESS);
		indicatorPreferences = getSharedPreferences("BatteryIndicatorPro_preferences", Context.MODE_MULTI_PROCESS);
		
		predictionTracker = new ProfileInfo(this);
		batteryMonitor = new SaverSettings();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Registered last because the receiver uses preferences, both stores, batteryMonitor and
		// predictionTracker. ACTION_BATTERY_CHANGED is sticky, so the current state is delivered
		// right after registration.
		registerReceiver(mBatInfoReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered before the status notification is cleared, so no later broadcast can post
		// it again.
		if (mBatInfoReceiver != null) {
			this.unregisterReceiver(mBatInfoReceiver);
		}
		this.clearStatusNotification();
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			// Passing true also removes the foreground notification.
			stopForeground(true);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferencesEditor = preferences.edit();
		batteryMode = preferences.getInt("mode", 1);
		this.modeEnabled = preferences.getBoolean("modeflag", false);
		Log.d("BATTERY_STAT", "battery service onCreate");
	
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, calling this
		// again with a null intent.
		return START_STICKY;
	}
	
    @Override
    public ComponentName startForegroundService(Intent service) {
        return super.startForegroundService(service);
    }
	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		// Clears the pending launch, then schedules a one-shot start of this service one second
		// later on the elapsed-time clock, which does not wake a sleeping device.
		pendingLaunch = false;
		Intent restartService = new Intent(getApplicationContext(), BatteryService.class);
		restartService.setPackage(getPackageName());

		int flags = PendingIntent.FLAG_ONE_SHOT;
		PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1, restartService, flags);
		((AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePI);
	}
	
	/**
	 * Tapping opens OptimizeActivity. CANCEL_CURRENT replaces the previous PendingIntent built
	 * for that intent.
	 */
	protected NotificationCompat.Builder buildMemoryCleanNotification(Context context, String text, int icon) {		

			Intent contentIntent = new Intent(context, OptimizeActivity.class);
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			NotificationCompat.Builder noti = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.notification_icon)
		            .setAutoCancel(true)
		            .setContentIntent(pendingIntent)
		            .setContent(this.buildAlertView(context, pendingIntent, text, icon));
			
			return noti;
	}

	public void clearStatusNotification() {
		// Depends on notificationManager, which onCreate sets, so it must not run before onCreate.
		notificationManager.cancel(statusNotificationId);
	}
	
	private IBattery.Stub mBinder = new IBattery.Stub() {
		@Override
		public void refresh() { 
			clearStatusNotification();
		}

		@Override
		public int getBatteryLevel() {
			return getBatteryPercent();
		}
	};	
}
