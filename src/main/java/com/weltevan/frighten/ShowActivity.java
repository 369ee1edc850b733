/*
 * Full-screen scare that BackgroundService launches through ShowHandler after setting "msg" to 1.
 * With that flag, it clears it, wakes the screen, disables the keyguard, keeps the screen on and
 * shows one of five backgrounds matching the orientation. Without the flag, it forwards to
 * MainActivity, so a normal launch reaches the main screen. Effects run through EffectHandler:
 * onResume posts it a message and startEffect queues more. onStop ends the show, and onDestroy
 * releases the wake lock and keyguard lock it took.
 */
package com.weltevan.frighten;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltevan.frighten.sound.SoundManager;

import java.util.Random;

public class ShowActivity extends BaseActivity {
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyguardLock;
	private AudioManager audioManager;
	Vibrator vibrator;
	Animation shakeAnimation;
	ScaleAnimation scaleAnimation;

	RelativeLayout mainLayout;
	LinearLayout backgroundLayout;
	LinearLayout layer1;
	LinearLayout layer2;
	LinearLayout layer3;
	/**
	 * Indexed in parallel with portraitBackgrounds, so one imageIndex gives matching art in both
	 * orientations.
	 */
	private static int[] landscapeBackgrounds = { R.drawable.terror1,
			R.drawable.terror2, R.drawable.terror3, R.drawable.terror4,
			R.drawable.terror5

	};
	private static int[] portraitBackgrounds = { R.drawable.terror1_p,
			R.drawable.terror2_p, R.drawable.terror3_p, R.drawable.terror4_p,
			R.drawable.terror5_p

	};
	/**
	 * index must be 0 to 4, the range onCreate draws from.
	 */
	private static int pickBackground(int index, boolean isLandscape) {
		if (isLandscape) {
			return landscapeBackgrounds[index]; 
		} else {
			return portraitBackgrounds[index];
		}
	}
	/**
	 * Chosen once per show, so an orientation change keeps the same image.
	 */
	private int imageIndex;
	/**
	 * The "msg" value read at creation; 1 means the activity was launched for a show, and onStop
	 * resets it to 0 when the show ends.
	 */
	int msgMode;
	Handler effectHandler = new EffectHandler(this);

	// Plays a random sound, vibrates, zooms and shakes the screen, then queues the follow-up steps.
	void startEffect() {
		if (msgMode != 0) {
			// nextInt(2) picks sound 0 or 1; the pattern (wait 100, buzz 100, wait 100, buzz 1000
			// ms) repeats from its start until vibrator.cancel in onStop.
			SoundManager.playSound(new Random().nextInt(2));
			vibrator.vibrate(new long[] { 100, 100, 100, 1000 }, 0);
			// Zooms the background from 1.0 to 1.4 about its centre over 700 ms while the shake
			// animation runs on the whole layout.
			scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(700);
			scaleAnimation.setFillBefore(true);
			backgroundLayout.setAnimation(scaleAnimation);
			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
			mainLayout.startAnimation(shakeAnimation);
			effectHandler.sendEmptyMessageDelayed(0, 300);
			effectHandler.sendEmptyMessageDelayed(1, 600);
			effectHandler.sendEmptyMessageDelayed(2, 900);
			// Messages 0 to 2 go out at 300 ms steps and message 3 after 5 s, all to EffectHandler.
			effectHandler.sendEmptyMessageDelayed(3, 5000);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Without an active show, the default handling applies; during a show, the background
		// keeps imageIndex and the three blood layers switch to the set for the new orientation.
		if (msgMode == 0) {
			super.onConfigurationChanged(newConfig);
		} else {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				backgroundLayout.setBackgroundResource(pickBackground(imageIndex, true));
				layer1.setBackgroundResource(R.drawable.blood1);
				layer2.setBackgroundResource(R.drawable.blood2);
				layer3.setBackgroundResource(R.drawable.blood3);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				backgroundLayout.setBackgroundResource(pickBackground(imageIndex, false));
				layer1.setBackgroundResource(R.drawable.blood1_p);
				layer2.setBackgroundResource(R.drawable.blood2_p);
				layer3.setBackgroundResource(R.drawable.blood3_p);
			}
			super.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = getSharedPreferences("frighten", Context.MODE_PRIVATE);
		msgMode = prefs.getInt("msg", 0);
		
		if (msgMode == 1) {
			// Clearing "msg" first means any later launch not triggered by the service takes the
			// else branch to MainActivity.
			getSharedPreferences("frighten", Context.MODE_PRIVATE).edit().putInt("msg", 0).commit();
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, "Frighten");
			// Separate from the service's wake lock, which ShowHandler releases right after
			// starting this activity; this one is held until onDestroy.
			wakeLock.acquire();

			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			keyguardLock = keyguardManager.newKeyguardLock("");
			// The keyguard stays disabled until onDestroy re-enables it.
			keyguardLock.disableKeyguard();
			
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.show);
			
			if (msgMode != 0) {
				mainLayout = (RelativeLayout) findViewById(R.id.main);
				backgroundLayout = (LinearLayout) findViewById(R.id.bg);

				layer1 = (LinearLayout) findViewById(R.id.layer_1);
				layer2 = (LinearLayout) findViewById(R.id.layer_2);
				layer3 = (LinearLayout) findViewById(R.id.layer_3);
			}
			if (msgMode != 0) {
				// nextInt(5) gives 0 to 4, matching the five entries of each background array.
				imageIndex = new Random().nextInt(5);
				
				int orientation = getResources().getConfiguration().orientation;
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					backgroundLayout
							.setBackgroundResource(pickBackground(imageIndex, true));
				} else {
					backgroundLayout
							.setBackgroundResource(pickBackground(imageIndex, false));
				}
			}

			loadAd();
		} else {
			// On an ordinary launch, such as from AdActivity, "msg" is 0, so the main screen opens
			// and this activity closes.
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	public void onDestroy() {
		Log.e("destroy", "destroy");
		if (wakeLock != null) {
			wakeLock.release();	
		}
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
		}
		
		super.onDestroy();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Message 4 is sent to EffectHandler 10 ms after every resume.
		effectHandler.sendEmptyMessageDelayed(4, 10);

	}

	@Override
	public void onStop() {
		Log.e("stop", "stop");
		// The check matters because audioManager and vibrator are fetched only in the show branch
		// of onCreate. Stopping ends the show: volume is set to 5, vibration stops, msgMode is
		// cleared so onConfigurationChanged no longer swaps art, and the activity finishes.
		if (msgMode == 1) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5,
					AudioManager.FLAG_PLAY_SOUND);
			vibrator.cancel();
			msgMode = 0;
			this.finish();
		}
		super.onStop();
	}

}
