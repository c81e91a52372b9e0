/*
 * Moves a completed autofocus capture from the camera thread to the callback handler. When run, it
 * passes only the session to the capture callback, which ignores it if cancelled and otherwise
 * applies the focus result; the request and result are not kept.
 */
package com.taobao.taopai.camera.v2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

final class CaptureCompletedRunnable implements Runnable {
    private final Camera2.AutoFocusCaptureCallback captureCallback;
    private final CameraCaptureSession session;

    CaptureCompletedRunnable(Camera2.AutoFocusCaptureCallback captureCallback, CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        super();
        this.captureCallback = captureCallback;
        this.session = session;
    }

    @Override
    public final void run() {
        captureCallback.handleCaptureCompleted(session);
    }
}
