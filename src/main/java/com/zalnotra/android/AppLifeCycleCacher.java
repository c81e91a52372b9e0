package com.zalnotra.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zalnotra.android.lifecycle.LifecycleManager;

/**
 * Keeps whether the app is in the foreground and tells the app's broadcast receiver of each
 * switch (foreground, background, exit), for the message module.
 */
public final class AppLifeCycleCacher {
    private static final AppLifeCycleCacher INSTANCE = new AppLifeCycleCacher();
    /**
     * Volatile so readers on any thread see the latest switch; false until the first foreground
     * switch arrives.
     */
    private volatile boolean foreground;
    private volatile boolean inited;

    private AppLifeCycleCacher() {
    }

    public static AppLifeCycleCacher getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return foreground;
    }

    /** Starts following the app's foreground switches (once). */
    public synchronized void initLifecycle(Application application) {
        // A null application leaves inited false, so a later call with an application still
        // registers.
        if (inited || application == null) {
            return;
        }
        inited = true;
        LifecycleManager.getInstance().addSwitchListener(new AppLifeCycleForwarder(this, application), false, true);
    }

    /** Records the switch named by the action and sends the action to AppBroadcastReceiver. */
    static void sendLifecycleBroadcast(AppLifeCycleCacher cacher, Context context, String action) {
        if (cacher != null && action != null) {
            // Matched by suffix, so any action ending with these names counts. Other actions leave
            // the state alone but are still broadcast below.
            if (action.endsWith("ACTION_APP_SWITCH_TO_FOREGROUND")) {
                cacher.foreground = true;
            } else if (action.endsWith("ACTION_APP_SWITCH_TO_BACKGROUND") || action.endsWith("ACTION_APP_SWITCH_TO_EXIT")) {
                cacher.foreground = false;
            }
        }
        if (context == null || action == null) {
            return;
        }
        Intent intent = new Intent(action);
        // The explicit class sends the broadcast only to this app's AppBroadcastReceiver.
        intent.setClass(context, AppBroadcastReceiver.class);
        context.sendBroadcast(intent);
    }
}
