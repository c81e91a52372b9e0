/*
 * Runnable posted by CameraDevice1.postFocusArea that, on the device thread, hands one Camera.Area
 * to the session's setFocusArea.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;

final class FocusAreaTask implements Runnable {
    FocusAreaTask(final CameraSession session, final Camera.Area area) {
        this.session = session;
        this.area = area;
    }

    @Override
    public final void run() {
        session.setFocusArea(area);
    }

    private final CameraSession session;
    private final Camera.Area area;
}
