/*
 * Runnable that only calls the stored init callback; the Application argument is accepted but not
 * kept.
 */
package com.zalnotra.android.fcm;

import android.app.Application;

final class InitCallbackTask implements Runnable {
    final FcmManager.InitCallback callback;

    InitCallbackTask(Application app, FcmManager.InitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onInitDone();
    }
}
