/*
 * Empty runnable used as the storage permission's denied action, so denial does nothing.
 */
package com.zalnotra.msg.component.combinepanel.tools;

/**
 * empty runnable
 */
final class PhotoNoopRunnable implements Runnable {

    @Override
    public final void run() {
    }


}
