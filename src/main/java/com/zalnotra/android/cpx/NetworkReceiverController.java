/*
 * Keeps install tracking active until the injected CpiChecker reports an install record. A
 * foreground/background listener asks CpxManager to track the install on each app switch or exit.
 * A connectivity broadcast receiver can be registered or removed on the UI thread according to the
 * same record check. The listener removes itself the first time it sees a recorded install.
 */
package com.zalnotra.android.cpx;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.threadpool.TaskExecutor;

/**
 * network broadcast
 */
public final class NetworkReceiverController {
    private Context context;

    private NetworkChangeReceiver receiver;
    /**
     * Each decision reads hasInstallRecord() afresh when it is made, so its answer may change
     * during the controller's lifetime.
     */
    private CpiChecker config;

    public NetworkReceiverController(Application application, CpiChecker config) {
        this.context = application;
        this.config = config;
        if (!config.hasInstallRecord()) {
            // The listener field is already set here, because Java runs field initializers before
            // the constructor body, even though the field is declared further down.
            LifecycleManager.getInstance().addSwitchListener(lifecycleListener, true, false);
        }
    }

    /**
     * register network connectivity broadcast
     */
    protected final void registerConnectivityReceiver() {
        if (context == null) return;
        // Registration and unregistration both happen inside one UI-thread task, so the check and
        // the change to receiver are made together on that thread.
        TaskExecutor.postUi(new Runnable() {
            @Override
            public final void run() {
                if (!config.hasInstallRecord()) {
                    // The null check keeps repeated calls from registering a second receiver.
                    if (receiver == null) {
                        receiver = new NetworkChangeReceiver();
                        IntentFilter intentFilter = androidx.appcompat.app.o_2.b(ConnectivityManager.CONNECTIVITY_ACTION);
                        context.registerReceiver(receiver, intentFilter);
                    }
                } else {
                    // Once an install is recorded, a later call unregisters the receiver and
                    // clears the field, so it can be registered again if needed.
                    if (receiver != null) {
                        context.unregisterReceiver(receiver);
                        receiver = null;
                    }
                }
            }
        });
    }

    private ForegroundStateListener lifecycleListener = new ForegroundStateListener() {
        // Each event either stops listening, once the install is recorded, or passes the event
        // name ("onAppExit", "switchfg", "switchbg") to CpxManager for install tracking.
        private void handleEvent(String event) {
            if (config.hasInstallRecord()) {
                LifecycleManager.getInstance().removeSwitchListener(this);
            } else {
                CpxManager.getInstance().trackInstallIfNeeded(event);
            }
        }

        @Override
        public final void onAppExit() {
            handleEvent("onAppExit");
        }

        @Override
        public final void onSwitchToForeground() {
            handleEvent("switchfg");
        }

        @Override
        public final void onSwitchToBackground() {
            handleEvent("switchbg");
        }
    };
}
