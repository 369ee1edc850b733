package com.weltevan.frighten.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.weltevan.frighten.R;

import java.util.HashMap;
import java.util.Map;

/**
 * load() must run before playSound(); release() nulls everything until load() runs again.
 */
public final class SoundManager
{
    private static Map soundIds;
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
     * i must be 0, 1 or 2; other keys map to null and unboxing throws.
     */
    public static void playSound(int i)
    {
        // volume relative to the music stream's maximum
        float f = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // For example, volume 5 of max 15 plays both channels at 0.33.
        float f1 = f / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundPool.play(((Integer)soundIds.get(Integer.valueOf(i))).intValue(), f1, f1, 1, 0, 1.0F);
    }

    public static void load(Context context)
    {
        soundIds = new HashMap();
        // Up to 3 simultaneous sounds on the music stream.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundIds.put(Integer.valueOf(0), Integer.valueOf(soundPool.load(context, R.raw.sound1, 1)));
        soundIds.put(Integer.valueOf(1), Integer.valueOf(soundPool.load(context, R.raw.sound2, 1)));
        soundIds.put(Integer.valueOf(2), Integer.valueOf(soundPool.load(context, R.raw.blood, 1)));
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }
}
