/*
 * Wraps a NExpMapBuilder so that memory figures can be added to its params before reporting.
 * Memory is added only when the memory module config allows it and the params hold nexp_mem equal
 * to "true". The report to the collectors goes out in every case.
 */
package com.zalnotra.android.nexp

import android.text.TextUtils
import com.zalnotra.android.nexp.memory.NExpMemConfig
import com.zalnotra.android.nexp.memory.retriver.NExpLinuxMemRetriever
import com.zalnotra.android.nexp.memory.retriver.NExpRuntimeMemRetriver
import com.zalnotra.android.nexp.memory.watcher.NExpMemHelper
import com.zalnotra.android.nexp.utils.DebugOnlyRunner
import com.zalnotra.core.Config

class NExpMemInfoDecorator(private val mapBuilder: NExpMapBuilder) {

    fun report(toTLog: Boolean, toDp2: Boolean, toUt: Boolean, bizCode: Int,
               vararg interceptors: NExpMapBuilder.Interceptor) {
        try {
            val configManager = NExpConfigManager.getInstance()
            // If the lookup or cast fails, it throws here and is caught below, so the report is
            // still sent without memory info.
            val memConf = configManager.getModule("memory") as NExpMemConfig
            if (memConf.getAttachMemInfo()) {
                if (mapBuilder.hasMemInfo() && TextUtils.equals("true", mapBuilder.getMemInfo())) {
                    NExpMemHelper.update("NExpMemInfoDecorator-${bizCode}")
                    addMemoryInfo(mapBuilder)
                }
            } else {
                DebugOnlyRunner.instance.runIfDebug { Config.DEBUG }
            }
        } catch (e: Exception) {
            e.toString()
        }
        // Reached in every path, whether or not memory info was added.
        mapBuilder.reportToCollectors(toTLog, toDp2, toUt, bizCode, *interceptors)
    }

    /**
     * Each figure is divided by 1024 before storing, so 2097152 becomes 2048, and it overwrites
     * any value already held under that key.
     */
    fun addMemoryInfo(diagnoseBuilder: NExpMapBuilder) : NExpMapBuilder {
        val mb = 1024L
        diagnoseBuilder.putNumber((NExpRuntimeMemRetriver.currentMemInfo.maxMemory / mb), "maxMemory")
        diagnoseBuilder.putNumber((NExpRuntimeMemRetriver.currentMemInfo.freeMemory / mb), "freeMemory")
        diagnoseBuilder.putNumber((NExpRuntimeMemRetriver.currentMemInfo.totalMemory / mb), "totalMemory")

        diagnoseBuilder.putNumber((NExpLinuxMemRetriever.memoryInfo.memTotal / mb), "memTotal")
        diagnoseBuilder.putNumber((NExpLinuxMemRetriever.memoryInfo.memAvailable / mb), "memAvailable")
        diagnoseBuilder.putNumber((NExpLinuxMemRetriever.processInfo.vmSize / mb), "vmSize")
        diagnoseBuilder.putNumber((NExpLinuxMemRetriever.processInfo.vmRss / mb), "vmRSS")
        return diagnoseBuilder
    }
}
