/*
 * Runs a memory report loop on the watcher handler: each run checks the memory module config,
 * reports under "loop" and reposts itself after the configured interval.
 */
package com.zalnotra.android.nexp.memory.watcher

import android.taobao.windvane.extra.jsbridge.JsBridgeUtils
import com.zalnotra.android.nexp.NExpConfigManager
import com.zalnotra.android.nexp.memory.NExpMemConfig

internal class MemLoopTask : Runnable {
    override fun run() {
        val memConfig = NExpConfigManager.getInstance().getModule("memory") as NExpMemConfig?
        if (memConfig == null
                || !memConfig.isDiagnoseOn
                || !memConfig.isDiagnoseSampled
                || !(memConfig.getLoopWatcherInterval() > 0)) {
            // Returning without reposting ends the loop for good; only a new post of this task
            // restarts it.
            return
        }
        JsBridgeUtils.reportMemory("loop")
        WatcherHandlerHolder.getHandler().postDelayed(this, memConfig.getLoopWatcherInterval())
    }
}
