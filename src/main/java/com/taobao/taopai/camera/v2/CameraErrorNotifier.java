/*
 * Posted to the callback handler to report a camera start failure to the state listener as error
 * code 1 with the caught exception.
 */
package com.taobao.taopai.camera.v2;

final class CameraErrorNotifier implements Runnable {
    final Camera2 camera;
    final Exception exception;

    CameraErrorNotifier(Camera2 camera, Exception exception) {
        this.camera = camera;
        this.exception = exception;
    }

    @Override
    public final void run() {
        camera.callback.onError(camera, 1, this.exception);
    }
}
