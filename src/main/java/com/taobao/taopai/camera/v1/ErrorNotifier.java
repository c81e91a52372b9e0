/*
 * Runnable that reports an open failure to the opener's callback, cast to Camera1.OpenCallback,
 * always with error code 0 and the caught exception.
 */
package com.taobao.taopai.camera.v1;

final class ErrorNotifier implements Runnable {
    final CameraManager1.CameraOpener owner;
    final int errorCode;
    final Exception error;

    ErrorNotifier(CameraManager1.CameraOpener owner, Exception error) {
        this.owner = owner;
        this.errorCode = 0;
        this.error = error;
    }

    @Override
    public final void run() {
        ((Camera1.OpenCallback) owner.callback).onOpenError(errorCode, error);
    }
}
