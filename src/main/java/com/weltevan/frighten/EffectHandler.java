/*
 * Runs the scare screen's timed steps on the looper of the thread that built it, since the
 * no-argument Handler constructor binds to that thread. Each message acts on the ShowActivity it
 * holds, showing an overlay layer, stopping the vibrator or calling startEffect. The handler only
 * reads the activity's fields, so those views and the vibrator must be set before any message is
 * delivered.
 */
package com.weltevan.frighten;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weltevan.frighten.sound.SoundManager;

final class EffectHandler extends Handler
{
    final ShowActivity activity;

    EffectHandler(ShowActivity showActivity)
    {
        super();
        activity = showActivity;
    }

    /**
     * what picks one step: 0-2 reveal a layer (0 also plays sound 2), 3 stops vibration, 4 calls
     * the activity; others are ignored.
     */
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 0:
            activity.layer1.setVisibility(View.VISIBLE);
            SoundManager.playSound(2);
            return;

        case 1:
            activity.layer2.setVisibility(View.VISIBLE);
            return;

        case 2:
            activity.layer3.setVisibility(View.VISIBLE);
            break;

        case 3:
            activity.vibrator.cancel();
            break;

        case 4:
            // Unlike the other cases, this calls back into the activity, which may post a new
            // round of these messages.
            activity.startEffect();
            break;
        }
    }
}
