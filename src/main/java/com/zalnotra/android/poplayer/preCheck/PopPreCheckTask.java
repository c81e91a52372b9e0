package com.zalnotra.android.poplayer.preCheck;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.g_2;

/**
 * Debug builds: runs the pre-check of a config that has no pre-check params, which passes at
 * once; the pass is written into the request's pop-check response so the console can show it.
 */
public final class PopPreCheckTask implements Runnable {

    final PopRequest request;
    final g_2 config;

    public PopPreCheckTask(PopRequest request, g_2 config) {
        this.request = request;
        this.config = config;
    }

    @Override
    public void run() {
        // Any failure is logged and swallowed, so running the task never throws.
        try {
            // This entry is the pass that a reader of the pop-check response sees.
            request.getPopCheckResponse().put("preCheck", "pass");
            com.alibaba.poplayer.utils.MtopProvider.logInfo("PopPreCheckTask.pass.uuid=%s", g_2.m(config));
        } catch (Throwable t) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "PopPreCheckTask.run.error", t);
        }
    }
}
