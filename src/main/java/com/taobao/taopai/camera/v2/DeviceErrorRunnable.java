/*
 * Moves a camera device error onto the callback handler's thread. It passes the owning Camera2,
 * the device and the error code to handleDeviceError, which reports the error only if that device
 * is still current.
 */
package com.taobao.taopai.camera.v2;

import android.hardware.camera2.CameraDevice;

final class DeviceErrorRunnable implements Runnable {
    private final Camera2.DeviceStateCallback deviceCallback;
    private final CameraDevice device;
    private final int errorCode;

    DeviceErrorRunnable(Camera2.DeviceStateCallback deviceCallback, CameraDevice camera, int error) {
        super();
        this.deviceCallback = deviceCallback;
        this.device = camera;
        this.errorCode = error;
    }

    @Override
    public final void run() {
        Camera2.handleDeviceError(deviceCallback.getCamera(), device, errorCode);
    }
}
