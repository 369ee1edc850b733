/*
 * Starts BackgroundService on any broadcast it receives while a show is still pending: either a
 * timestamp later than now, or 1 for show-on-unlock. A timestamp already past, or the default 0,
 * starts nothing.
 */
package com.weltevan.frighten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = context.getSharedPreferences("frighten", Context.MODE_PRIVATE);
		long time = prefs.getLong("time", 0);
		if (time > System.currentTimeMillis() || time == 1) {
			Log.e("boot", "boot_completed");
			Intent serviceIntent = new Intent(context, BackgroundService.class);
			context.startService(serviceIntent);
		}
	}
}
