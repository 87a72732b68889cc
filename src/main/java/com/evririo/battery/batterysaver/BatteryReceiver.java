/*
 * Starts the battery service through PowerModes for whatever broadcast it is registered for, and
 * logs instead of crashing when the start throws.
 */
package com.evririo.battery.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evririo.battery.batterysaver.profiles.PowerModes;

public class BatteryReceiver extends BroadcastReceiver {
	@Override
	 public void onReceive(Context context, Intent intent) {	
		try{
			PowerModes.startBatteryService(context);
		}
		catch(Exception e){
			Log.i("BatteryReceiver", "IllegalStateException");
		}
	}
}
