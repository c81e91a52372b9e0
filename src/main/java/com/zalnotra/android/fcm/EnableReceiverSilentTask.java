/*
 * Enables the Firebase instance-ID receiver without killing the app and without any tracking. It
 * is used on the delayed-init path.
 */
package com.zalnotra.android.fcm;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;

final class EnableReceiverSilentTask implements Runnable {
    final Context appContext;

    EnableReceiverSilentTask(Application app) {
        appContext = app;
    }

    @Override
    public void run() {
        Context context = appContext;
        // The component name is built outside the try, so only the package-manager call is
        // guarded.
        ComponentName componentName = new ComponentName(appContext, FirebaseInstanceIdReceiver.class);
        try {
            context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Throwable ignored) {
        }
    }
}
