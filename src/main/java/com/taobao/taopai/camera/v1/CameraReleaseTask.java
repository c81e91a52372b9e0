/*
 * Runnable that checks whether the device's open callback is still its outer object's pending
 * open; if so, that open is finished as cancelled, otherwise the device is handled as closed.
 */
package com.taobao.taopai.camera.v1;

final class CameraReleaseTask implements Runnable {
    final CameraDevice1 device;

    @Override
    public final void run() {
        final Camera1.OpenCallback callback = (Camera1.OpenCallback) this.device.sessionCallback;

        if (callback == callback.outer.pendingOpen) {
            // the open request is still pending
            Camera1.finishCancelledOpen(callback.outer, callback);
        } else {
            Camera1.handleDeviceClosed(callback.outer, this.device);
        }
    }

    CameraReleaseTask(CameraDevice1 device) {
        this.device = device;
    }
}
