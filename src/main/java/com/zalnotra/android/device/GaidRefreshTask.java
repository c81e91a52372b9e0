/*
 * Pool task, named "DeviceIDTools", that runs the blocking advertising id fetch through
 * refreshGaid. loadGaid submits it.
 */
package com.zalnotra.android.device;

import com.zalnotra.android.threadpool.TRunnable;

final class GaidRefreshTask extends TRunnable {
    GaidRefreshTask() {
        super("DeviceIDTools");
    }

    @Override
    public final void run() {
        DeviceIDTools.refreshGaid();
    }
}
