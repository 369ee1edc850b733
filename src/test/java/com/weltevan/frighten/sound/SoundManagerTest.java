/*
 * Checks that SoundManager plays at the music stream's current volume divided by its maximum. For
 * example, at volume 5 both channels get 5/max. Sound 2 is the blood sound, so its playbacks are
 * read by that resource id.
 */
package com.weltevan.frighten.sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;

import com.weltevan.frighten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
	@Test
	public void playsAtTheMusicVolumeOverItsMaximum() {
		// load must run first, because it sets the audioManager and soundPool fields used below.
		SoundManager.load(RuntimeEnvironment.getApplication());
		int max = SoundManager.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		SoundManager.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		SoundManager.playSound(2);

		ShadowSoundPool.Playback playback = shadowOf(SoundManager.soundPool).getResourcePlaybacks(R.raw.blood).get(0);
		// A small tolerance, because the volume is a float ratio.
		assertEquals(5f / max, playback.leftVolume, 0.0001f);
		assertEquals(5f / max, playback.rightVolume, 0.0001f);
	}
}
