/*
 * Refreshes memory figures from up to four retrievers, each run only when the memory config's
 * retrieveInfo list names it. update reads the memory module config, then calls runTimedItem for
 * "debug", "linux", "actMgr" and "runtime" in that fixed order, and each match runs and times its
 * retriever block. lastUpdateTimeStamp is shared state, set both before and after the refresh.
 */
package com.zalnotra.android.nexp.memory.watcher

import android.text.TextUtils
import com.zalnotra.android.nexp.NExpConfigManager
import com.zalnotra.android.nexp.memory.NExpMemConfig
import com.zalnotra.android.nexp.memory.retriver.NExpActMgrMemRetriever
import com.zalnotra.android.nexp.memory.retriver.NExpDebugMemRetriever
import com.zalnotra.android.nexp.memory.retriver.NExpLinuxMemRetriever
import com.zalnotra.android.nexp.memory.retriver.NExpRuntimeMemRetriver
import com.zalnotra.android.nexp.utils.DebugOnlyRunner
import com.zalnotra.core.Config

public object NExpMemHelper {
    var lastUpdateTimeStamp: Long = 0

    @JvmStatic
    fun update(invoke: String) {
        // Any Exception from the config lookup or a retriever is caught and dropped, so callers
        // never see it. The retrievers after the failing one are skipped, and lastUpdateTimeStamp
        // keeps the value set before the refresh.
        try {
            DebugOnlyRunner.instance.runIfDebug {
                if (lastUpdateTimeStamp > 0) {
                    System.currentTimeMillis() - lastUpdateTimeStamp
                }
                Config.DEBUG
            }
            lastUpdateTimeStamp = System.currentTimeMillis()
            var used_at: Long = System.currentTimeMillis()
            val manager = NExpConfigManager.getInstance()

            val memConfig: NExpMemConfig? = manager.getModule("memory") as NExpMemConfig?
            if (memConfig != null) {
                runTimedItem(memConfig, "debug") {
                    NExpDebugMemRetriever.updateDebugMemInfo();
                }
                runTimedItem(memConfig, "linux") {
                    NExpLinuxMemRetriever.refresh()
                }
                runTimedItem(memConfig, "actMgr") {
                    NExpActMgrMemRetriever.updateMemInfo();
                }
                runTimedItem(memConfig, "runtime") {
                    NExpRuntimeMemRetriver.updateMemInfo()
                }
            }

            used_at = System.currentTimeMillis() - used_at
            DebugOnlyRunner.instance.runIfDebug { }
            lastUpdateTimeStamp = System.currentTimeMillis()
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Runs block once for each retrieveInfo entry equal to s, so ["linux","linux"] refreshes
     * twice. TextUtils.equals treats two nulls as equal, and a null list runs nothing.
     */
    private fun runTimedItem(config: NExpMemConfig, s: String, block: () -> Unit) {
        val ss = config.retrieveInfo
        if (ss != null) {
            for (something in ss) {
                if (TextUtils.equals(something, s)) {
                    var used_at = System.currentTimeMillis()
                    block()
                    used_at = (System.currentTimeMillis() - used_at)
                    DebugOnlyRunner.instance.runIfDebug { Config.DEBUG }
                }
            }
        }
    }
}
