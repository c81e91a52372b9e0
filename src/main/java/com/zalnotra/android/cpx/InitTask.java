/*
 * A background task that the V1 manager posts from its constructor to restore its launched state
 * from preferences.
 */
package com.zalnotra.android.cpx;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cpx.util.CpxPreferences;

final class InitTask implements Runnable {

    final LaunchUrlManagerV1 manager;

    InitTask(LaunchUrlManagerV1 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Skips the work if markJumped has already set jumpScheduled, so a stored flag cannot
        // overwrite a state that is already newer.
        if (!manager.jumpScheduled) {
            // A persisted "jumped" value of "1" comes from an earlier markJumped, so launched
            // survives app restarts.
            if ("1".equals(new CpxPreferences(LazGlobal.application).getString4("jumped"))) {
                manager.launched = true;
            }
            manager.jumpScheduled = true;
        }
    }
}
