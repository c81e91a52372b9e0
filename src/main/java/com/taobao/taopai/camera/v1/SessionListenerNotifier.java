/*
 * Runnable that reports a ready session by calling onSessionReady on its listener; the listener
 * must be a Camera1.SessionCallback, or the cast throws.
 */
package com.taobao.taopai.camera.v1;

final class SessionListenerNotifier implements Runnable {
    final CameraSession session;
    SessionListenerNotifier(final CameraSession session)
    {
        this.session = session;
    }
    @Override
    public final void run() {
        final CameraSession session = this.session;
        ((Camera1.SessionCallback)session.listener).onSessionReady(session);
    }
}
