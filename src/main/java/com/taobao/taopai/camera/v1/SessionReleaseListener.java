/*
 * Pool listener that asks its session to cancel focus whenever the pool reports that a buffer is
 * available.
 */
package com.taobao.taopai.camera.v1;

import com.taobao.taopai.ref.RefPool;

final class SessionReleaseListener implements RefPool.PoolAvailableListener {
    private final CameraSession session;
    SessionReleaseListener(CameraSession session) {
        this.session = session;
    }

    @Override
    public final void onAvailable(RefPool<?, ?> pool) {
        session.cancelFocus();
    }
}
