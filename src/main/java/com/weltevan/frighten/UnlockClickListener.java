/*
 * Click handler for the lock button, which arms the show for the next unlock instead of a time. It
 * raises music volume to the maximum, sets "unlock" to true and "time" to 1, shows the exit dialog
 * with the unlock text, and starts BackgroundService, whose onStart then registers the
 * user-present receiver.
 */
package com.weltevan.frighten;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

final class UnlockClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	UnlockClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onClick(View v) {
		long time = 0;
		int length = 0;
		mainActivity.audioManager = (AudioManager) mainActivity
				.getSystemService(Context.AUDIO_SERVICE);
		int maxMusicVolume = mainActivity.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mainActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				maxMusicVolume, AudioManager.FLAG_PLAY_SOUND);
		if (length != 0) {
			time = System.currentTimeMillis() + length * 1000;
			mainActivity.showExitDialog(length + "");
		} else {
			// The flag lets scheduleShow fire once for this arming; scheduleShow clears it before
			// showing.
			mainActivity.getSharedPreferences("frighten", Context.MODE_PRIVATE)
					.edit().putBoolean("unlock", true).commit();
			time = 1;
			mainActivity.showExitDialog("");
		}
		// 1 is the value BootReceiver, onStart and scheduleShow test for show-on-unlock;
		// committing before startService makes onStart see it and register the receiver.
		mainActivity.getSharedPreferences("frighten", Context.MODE_PRIVATE)
				.edit().putLong("time", time).commit();

		Intent serviceIntent = new Intent(mainActivity, BackgroundService.class);
		mainActivity.startService(serviceIntent);
	}
}
