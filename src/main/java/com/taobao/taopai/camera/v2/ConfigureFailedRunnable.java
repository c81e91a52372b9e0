/*
 * Posted when a capture session fails to configure; it runs the session callback's failure
 * handler, which does nothing if stop cancelled that callback.
 */
package com.taobao.taopai.camera.v2;

import android.hardware.camera2.CameraCaptureSession;

final class ConfigureFailedRunnable implements Runnable {
    private final Camera2.SessionStateCallback stateCallback;

    ConfigureFailedRunnable(Camera2.SessionStateCallback stateCallback, CameraCaptureSession session) {
        this.stateCallback = stateCallback;
    }

    @Override
    public final void run() {
        stateCallback.handleConfigureFailed();
    }
}
