/*
 * Turns screen-on and unlock broadcasts into scene events and notification scheduling; other
 * actions, a null intent or an empty action are ignored.
 */
package com.zalnotra.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnotra.controller.scenes.ScenesEvent;
import com.zalnotra.controller.scenes.ScenesManager;
import com.zalnotra.msg.notification.controller.NotifyController;
import com.zalnotra.msg.notification.controller.scenes.NOTIFY_SCENE;

public class SystemBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Each handled action posts a ScenesEvent and then schedules notifications for the
        // matching NOTIFY_SCENE, in that order.
        if (action.equals("android.intent.action.SCREEN_ON")) {
            ScenesManager.getInstance().post(new ScenesEvent(ScenesEvent.TYPE.DEVICE_SCREEN_ON));
            NotifyController.getInstance().scheduleNotify(NOTIFY_SCENE.DEVICE_SCREEN_ON);
        } else if (action.equals("android.intent.action.USER_PRESENT")) {
            ScenesManager.getInstance().post(new ScenesEvent(ScenesEvent.TYPE.DEVICE_UN_LOCK));
            NotifyController.getInstance().scheduleNotify(NOTIFY_SCENE.DEVICE_UN_LOCK);
        }
    }
}
