/*
 * Runnable that holds a device, session parameters, listener and handler so that
 * CameraDevice1.startSession can run with them later, on whichever thread executes the task.
 */
package com.taobao.taopai.camera.v1;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

final class DeviceOpenTask implements Runnable {
    final CameraDevice1 device;
    final List list;
    final CameraSession.SessionListener listener;
    final Handler handler;

    DeviceOpenTask(CameraDevice1 device, ArrayList list, CameraSession.SessionListener listener, Handler handler) {
        this.device = device;
        this.list = list;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        CameraDevice1.startSession(this.device, list, listener, handler);
    }
}
