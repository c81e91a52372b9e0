/*
 * Pool task that disables the Firebase instance-ID receiver component without killing the app,
 * then tracks the "active" state. The inner catch lets tracking run even when the component change
 * fails, and the outer catch absorbs tracking failures.
 */
package com.zalnotra.android.fcm;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;

final class DisableReceiverTask implements Runnable {

    final Context appContext;

    DisableReceiverTask(Application app) {
        appContext = app;
    }

    @Override
    public void run() {
        try {
            ComponentName componentName = new ComponentName(appContext, FirebaseInstanceIdReceiver.class);
            try {
                appContext.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            } catch (Throwable ignored) {
            }
            FcmManager.FcmTrackHelper.trackFcmState(appContext, "active");
        } catch (Throwable ignored) {
        }
    }
}
