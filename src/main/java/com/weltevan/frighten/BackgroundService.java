/*
 * Arms the scare from the "time" value in the "frighten" preferences. A future timestamp is
 * scheduled on a Timer whose AlarmTask posts to ShowHandler, which launches ShowActivity; the
 * value 1 instead registers a receiver for the user-present broadcast. A non-counted wake lock is
 * held from scheduling until ShowHandler releases it. onDestroy cancels the timer, unregisters the
 * receiver if one was registered, frees the sounds and releases the lock.
 */
package com.weltevan.frighten;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.weltevan.frighten.sound.SoundManager;

import java.util.Timer;

public class BackgroundService extends Service {
	private Timer timer;
	/**
	 * Shared with ShowHandler, which releases it right after starting the show.
	 */
	PowerManager.WakeLock wakeLock;
	private BroadcastReceiver userPresentReceiver = new UserPresentReceiver(this);
	/**
	 * Lets onDestroy unregister only a receiver that onStart actually registered.
	 */
	private boolean receiverRegistered;
	/**
	 * Created while the service is constructed, so it is bound to that thread and AlarmTask's
	 * message is handled there, not on the Timer thread.
	 */
	Handler showHandler = new ShowHandler(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.e("service", "service start....");
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Screen-bright wake lock is held only while a timed show is pending; ShowHandler releases
		// it once the show is launched.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "Frighten");
		// Not reference-counted, so a single release undoes any number of acquire calls from
		// repeated scheduling.
		wakeLock.setReferenceCounted(false);
		
		timer = new Timer();

		// Sounds are loaded here so the show can play them; onDestroy frees them.
		SoundManager.load(this);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		if (receiverRegistered) {
			unregisterReceiver(userPresentReceiver);
		}
		SoundManager.release();
		wakeLock.release();
		super.onDestroy();
	}

	/**
	 * Computes the wait from the stored timestamp: with time = now + 15000 the delay is 15000 ms
	 * and the show is timed; with the default 0 the delay is negative and nothing happens. The
	 * value 1 shows at once only while "unlock" is true, and the flag is cleared first, so a later
	 * call does not show again until the flag is set anew.
	 */
	public final void scheduleShow() {
		SharedPreferences prefs = getSharedPreferences("frighten", Context.MODE_PRIVATE);
		long time = prefs.getLong("time", 0);
		long delay = time - System.currentTimeMillis();
		if (delay >= 0) {
			wakeLock.acquire();
			timer.schedule(new AlarmTask(this), delay);
		} else if (delay < 0 && time == 1 && getSharedPreferences("frighten", Context.MODE_PRIVATE).getBoolean("unlock", true)) {
			getSharedPreferences("frighten", Context.MODE_PRIVATE).edit().putBoolean("unlock", false).commit();
			showHandler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		SharedPreferences prefs = getSharedPreferences("frighten", Context.MODE_PRIVATE);
		long time = prefs.getLong("time", 0);
		// 1 means show on the next unlock rather than at a time, so a user-present receiver is
		// registered instead of a timer.
		if (time == 1) {
			registerReceiver(userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
			receiverRegistered = true;
		} else {
			scheduleShow();
		}
		super.onStart(intent, startId);
	}
}
