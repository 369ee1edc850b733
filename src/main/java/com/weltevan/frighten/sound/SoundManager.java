/*
 * Loads three sound effects into a shared SoundPool and plays them scaled to the music stream's
 * current volume. load must run first, since it creates the pool, the index-to-sample map and the
 * AudioManager that playSound reads; release frees the pool and nulls all three, so playSound
 * fails until load runs again.
 */
package com.weltevan.frighten.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.weltevan.frighten.R;

import java.util.HashMap;
import java.util.Map;

public final class SoundManager
{
    private static Map<Integer, Integer> soundIds;
    public static SoundPool soundPool;
    public static AudioManager audioManager;

    public static void release()
    {
        soundPool.release();
        soundPool = null;
        audioManager = null;
        soundIds.clear();
        soundIds = null;
    }

    /**
     * index must be 0, 1 or 2; other keys map to null and unboxing throws.
     */
    public static void playSound(int index)
    {
        // volume relative to the music stream's maximum
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // For example, volume 6 of maximum 15 plays at 0.4 on both channels.
        float relativeVolume = volume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundPool.play(soundIds.get(index), relativeVolume, relativeVolume, 1, 0, 1.0F);
    }

    public static void load(Context context)
    {
        soundIds = new HashMap<>();
        // At most three streams play at once, all on the music stream.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundIds.put(0, soundPool.load(context, R.raw.sound1, 1));
        soundIds.put(1, soundPool.load(context, R.raw.sound2, 1));
        soundIds.put(2, soundPool.load(context, R.raw.blood, 1));
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }
}
