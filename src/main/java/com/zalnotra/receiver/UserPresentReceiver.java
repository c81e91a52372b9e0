package com.zalnotra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnotra.controller.scenes.ScenesEvent;
import com.zalnotra.controller.scenes.ScenesManager;

/**
 * Registered by the launcher activity while it lives: when the user gets past the keyguard
 * (ACTION_USER_PRESENT) it notes the time and posts the device-unlock scene. Other actions are
 * ignored.
 */
public class UserPresentReceiver extends BroadcastReceiver {
    /**
     * Volatile because it is written in onReceive and read from any thread.
     */
    private static volatile long lastUserPresentTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            return;
        }
        // Recorded before posting, so the time updates even if the post fails.
        lastUserPresentTime = System.currentTimeMillis();
        try {
            // Posting failures are swallowed so the broadcast never throws.
            ScenesManager.post(new ScenesEvent(ScenesEvent.TYPE.DEVICE_UN_LOCK));
        } catch (Throwable ignored) {
        }
    }

    /** Time of the last unlock seen, 0 when none yet. */
    public static long getLastUserPresentTime() {
        return lastUserPresentTime;
    }
}
