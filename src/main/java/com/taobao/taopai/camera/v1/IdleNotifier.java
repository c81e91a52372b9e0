/*
 * Runnable that CameraSession.release posts to the session's handler once the session is closed.
 */
package com.taobao.taopai.camera.v1;

final class IdleNotifier implements Runnable {
    final CameraSession session;

    IdleNotifier(CameraSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.listener.getClass();
    }
}
