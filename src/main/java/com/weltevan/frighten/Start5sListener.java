/*
 * Click handler for the 5-second button. It raises music volume to the maximum, stores a trigger
 * time 5 s from now as "time" in the "frighten" preferences, shows the exit dialog with "5", and
 * starts BackgroundService so its onStart schedules the show.
 */
package com.weltevan.frighten;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

final class Start5sListener implements View.OnClickListener {
	final MainActivity mainActivity;

	Start5sListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onClick(View v) {
		long time = 0;
		int length = 5;
		mainActivity.audioManager = (AudioManager) mainActivity
				.getSystemService(Context.AUDIO_SERVICE);
		int maxMusicVolume = mainActivity.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mainActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				maxMusicVolume, AudioManager.FLAG_PLAY_SOUND);
		if (length != 0) {
			// For 5 the offset is 5000 ms, so a click at time T stores T + 5000; scheduleShow then
			// waits that time minus the moment it runs.
			time = System.currentTimeMillis() + length * 1000;
			mainActivity.showExitDialog(length + "");
		} else {
			mainActivity.getSharedPreferences("frighten", Context.MODE_PRIVATE)
					.edit().putBoolean("unlock", true).commit();
			time = 1;
			mainActivity.showExitDialog("");
		}
		// Committed synchronously before startService, so the service's onStart sees the new time
		// when it schedules.
		mainActivity.getSharedPreferences("frighten", Context.MODE_PRIVATE)
				.edit().putLong("time", time).commit();

		Intent serviceIntent = new Intent(mainActivity, BackgroundService.class);
		mainActivity.startService(serviceIntent);
	}
}
