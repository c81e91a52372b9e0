/*
 * Routes scene events to notification scenes inside the channel process. register fills a map from
 * ScenesEvent type to a NotifyScene, subscribes the singleton to the default EventBus and listens
 * for the user-present broadcast. After that, post sends any ScenesEvent through EventBus to
 * onEvent, which looks up the scene and triggers it. refreshNotifyConfig separately reloads
 * notification config on a pool thread.
 */
package com.zalnotra.controller.scenes;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.SystemBroadcastReceiver;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.msg.notification.data.NotifyConfigLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public final class ScenesManager {

    private final HashMap handlersByType = new HashMap<>();
    private final SystemBroadcastReceiver unlockReceiver = new SystemBroadcastReceiver();

    public final void register(@NonNull Application mainApp) {
        // Outside the channel process the method returns before anything is registered, so this
        // object never receives posted events there.
        if (!TradeUtils.isChannelProcess()) {
            return;
        }

        handlersByType.put(ScenesEvent.TYPE.APP_SWITCH_TO_BACKGROUND, new AppSwitchToBackgroundScene());
        handlersByType.put(ScenesEvent.TYPE.DEVICE_SCREEN_ON, new DeviceScreenOnScene());
        handlersByType.put(ScenesEvent.TYPE.DEVICE_UN_LOCK, new DeviceUnlockScene());
        handlersByType.put(ScenesEvent.TYPE.MESSAGE_ARRIVAL, new MessageArrivalScene());
        handlersByType.put(ScenesEvent.TYPE.MESSAGE_CLEAR_ALL, new MessageClearAllScene());

        // The map is filled before subscribing, so the first delivered event already finds its
        // scene.
        EventBus.getDefault().register(this);

        IntentFilter userPresentFilter = new IntentFilter();
        userPresentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Android sends ACTION_USER_PRESENT when the user unlocks the device.
        mainApp.registerReceiver(unlockReceiver, userPresentFilter);
    }

    ScenesManager() {
    }

    public static void refreshNotifyConfig() {
        if (!TradeUtils.isChannelProcess()) {
            return;
        }

        TaskExecutor.executeOnPool((byte) 1, new Runnable() {
            @Override
            public final void run() {
                NotifyConfigLoader.load(LazGlobal.application);
            }
        });
    }

    public static ScenesManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void post(@NonNull ScenesEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Types with no registered scene are ignored. The event flag picks triggerAsync when true and
     * trigger when false.
     */
    public void onEvent(ScenesEvent event) {
        ScenesEvent.TYPE type = event.getType();
        NotifyScene scene = (NotifyScene) handlersByType.get(type);
        if (scene != null) {
            if (event.getFlag()) {
                scene.triggerAsync();
            } else {
                scene.trigger();
            }
        }
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the JVM's class
     * initialization creates the single instance lazily and once.
     */
    private static final class InstanceHolder {
        private static final ScenesManager INSTANCE = new ScenesManager();
    }
}
