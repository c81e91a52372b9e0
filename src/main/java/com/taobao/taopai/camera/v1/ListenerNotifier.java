/*
 * Runnable posted once preview has started; the session listener must be a
 * Camera1.SessionCallback, since it is cast before onPreviewStarted is called.
 */
package com.taobao.taopai.camera.v1;

final class ListenerNotifier implements Runnable {
    final CameraSession session;

    ListenerNotifier(CameraSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        ((Camera1.SessionCallback) session.listener).onPreviewStarted();
    }
}
