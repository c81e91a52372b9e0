/*
 * Runnable that calls DeviceIDTools.loadGaid when requestGaidIfNeeded posts it.
 */
package com.zalnotra.android.device;

final class GaidInitTask implements Runnable {
    @Override
    public final void run() {
        DeviceIDTools.loadGaid();
    }
}
