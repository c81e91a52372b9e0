/*
 * Empty runnable used as the camera permission's denied action, so denial does nothing.
 */
package com.zalnotra.msg.component.combinepanel.tools;

/**
 * empty runnable
 */
final class CameraNoopRunnable implements Runnable {

    @Override
    public final void run() {
    }
}
