/*
 * Runnable posted by CameraDevice1.postCapture that, on the device thread, applies a request by
 * calling the session's startPreview.
 */
package com.taobao.taopai.camera.v1;

final class CaptureTask implements Runnable {
    CaptureTask(final CameraSession session, final CaptureRequest1 request) {
        this.session = session;
        this.request = request;
    }

    @Override
    public final void run() {
        session.startPreview(request);
    }

    private final CameraSession session;
    private final CaptureRequest1 request;
}
