/*
 * Opens the scare screen as the service does: it sends message 0 to BackgroundService's
 * showHandler and builds ShowActivity from the intent this starts. The tests then check the wake
 * lock and keyguard, the background picture for the orientation, the timed layers, the sounds and
 * vibration, and the cleanup when the screen is left. The two lists pair each landscape picture
 * with the portrait one at the same index, which is how the rotation test matches them.
 */
package com.weltevan.frighten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import com.weltevan.frighten.sound.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {
	private static final List<Integer> LANDSCAPE = Arrays.asList(R.drawable.terror1, R.drawable.terror2,
			R.drawable.terror3, R.drawable.terror4, R.drawable.terror5);
	private static final List<Integer> PORTRAIT = Arrays.asList(R.drawable.terror1_p, R.drawable.terror2_p,
			R.drawable.terror3_p, R.drawable.terror4_p, R.drawable.terror5_p);
	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
	private ActivityController<ShowActivity> controller;
	private ShowActivity show;

	/** The service's show message, as its timer or an unlock sends it, and the screen it opens. */
	@Before
	public void scare() throws Exception {
		Launch.launch();
		Launch.service(BackgroundService.class).showHandler.sendEmptyMessage(0);
		looper.idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		controller = Robolectric.buildActivity(ShowActivity.class, intent).setup();
		show = controller.get();
	}

	/**
	 * Reads the resource id that the view's background drawable was created from.
	 */
	private static int resId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * SoundManager's static pool is shared, so this sees every sound played since loading.
	 */
	private boolean played(int sound) {
		return shadowOf(SoundManager.soundPool).wasResourcePlayed(sound);
	}

	@Test
	public void scareRunsItsEffectsThenEndsWhenLeft() {
		// The default of 1 means a 0 proves the screen itself stored 0.
		assertEquals(0, show.getSharedPreferences("frighten", Context.MODE_PRIVATE).getInt("msg", 1));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The lock is a private field, so it is read by reflection.
		KeyguardManager.KeyguardLock keyguard = ReflectionHelpers.getField(show, "keyguardLock");
		ShadowKeyguardManager.ShadowKeyguardLock keyguardShadow = Shadow.extract(keyguard);
		// The keyguard stays off while the scare shows and is turned back on at destroy.
		assertFalse(keyguardShadow.isEnabled());
		// Default qualifiers give a portrait screen, so one of the portrait pictures is picked.
		assertTrue(PORTRAIT.contains(resId(show.backgroundLayout)));

		// The effect starts 10 ms after resume; the layers follow at 300, 600 and 900 ms.
		looper.idleFor(Duration.ofMillis(1000));
		// One of these two sounds is picked for each scare.
		assertTrue(played(R.raw.sound1) || played(R.raw.sound2));
		assertTrue(show.shakeAnimation.hasStarted());
		assertTrue(shadowOf(show.vibrator).isVibrating());
		for (View layer : new View[] { show.layer1, show.layer2, show.layer3 }) {
			assertEquals(View.VISIBLE, layer.getVisibility());
		}
		// Blood is sound 2, which EffectHandler plays together with the first layer, as
		// SoundManagerTest ties playSound(2) to R.raw.blood.
		assertTrue(played(R.raw.blood));
		looper.idleFor(Duration.ofSeconds(5));
		// EffectHandler's message 3 stops the vibrator within the next 5 s.
		assertFalse(shadowOf(show.vibrator).isVibrating());

		controller.pause().stop();
		AudioManager audio = (AudioManager) show.getSystemService(Context.AUDIO_SERVICE);
		// Stopping sets the music stream to volume 5.
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(show.isFinishing());
		controller.destroy();
		// Destroying releases the wake lock and turns the keyguard back on.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(keyguardShadow.isEnabled());
	}

	@Test
	@Config(qualifiers = "land")
	public void rotationKeepsThePictureInTheOtherOrientation() {
		int index = LANDSCAPE.indexOf(resId(show.backgroundLayout));
		// Under the land qualifier a landscape picture is chosen.
		assertTrue(index >= 0);

		RuntimeEnvironment.setQualifiers("port");
		controller.configurationChange(show.getResources().getConfiguration());
		// The picture keeps its index across the change; for example, terror3 becomes terror3_p.
		assertEquals((int) PORTRAIT.get(index), resId(show.backgroundLayout));
		assertEquals(R.drawable.blood1_p, resId(show.layer1));
		// The same instance means the activity handled the change itself instead of being
		// recreated.
		assertSame(show, controller.get());
	}
}
