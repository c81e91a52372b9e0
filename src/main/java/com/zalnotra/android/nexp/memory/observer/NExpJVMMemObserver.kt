/*
 * Checks the heap after each event against two independent counting rules from the memory config
 * and reports when a rule has fired often enough. One rule counts events whose used-memory growth
 * in KB exceeds usedIncreaseThreshold and reports with id 92010. The other counts events whose
 * usage ratio exceeds usedRateThreshold and reports with id 92009. Each counter resets only after
 * its own report, so qualifying events need not be consecutive. The local… properties expose the
 * counters for reading or resetting from elsewhere.
 */
package com.zalnotra.android.nexp.memory.observer

import com.zalnotra.android.nexp.NExpConfigManager
import com.zalnotra.android.nexp.NExpMapBuilder
import com.zalnotra.android.nexp.image.NExpLifeCycleMsgCollector
import com.zalnotra.android.nexp.memory.NExpMemConfig
import com.zalnotra.android.nexp.memory.retriver.NExpRuntimeMemRetriver
import com.zalnotra.android.nexp.utils.DebugOnlyRunner
import com.zalnotra.core.Config

object NExpJVMMemObserver {
    private var memIncreaseAccumulateCount: Long = 0L
    var localUsedMemIncreaseAccumulateCount: Long
        get() = memIncreaseAccumulateCount
        set(value) {
            memIncreaseAccumulateCount = value
        }

    private var memRateAccumulateCount: Long = 0L
    var localUsedMemRateAccumulateCount: Long
        get() = memRateAccumulateCount
        set(value) {
            memRateAccumulateCount = value
        }

    fun onEvent(event: String?, vararg args: Any) {
        val cfg = getCfg() ?: return
        // Growth in KB between the previous and current used-memory samples; e.g. 12,288,000 minus
        // 10,240,000 bytes gives 2000 KB.
        val usedDiff = (NExpRuntimeMemRetriver.usedMemory - NExpRuntimeMemRetriver.prevUsedMemory) / 1024
        // Skips the increase rule until both samples are positive and the threshold is set above
        // 0.
        if (NExpRuntimeMemRetriver.usedMemory > 0
                && NExpRuntimeMemRetriver.prevUsedMemory > 0
                && cfg.usedIncreaseThreshold > 0) {
            // With a threshold of 1024 KB, the 2000 KB example counts once; a drop or a small rise
            // leaves the counter unchanged rather than resetting it.
            if (usedDiff > 0 && usedDiff > cfg.usedIncreaseThreshold) {
                memIncreaseAccumulateCount ++
                if (memIncreaseAccumulateCount >= cfg.usedIncreaseCountThreshold) {
                    val builder = NExpMapBuilder()
                    MemoryInfoCollector.addMemoryInfo(builder)
                    builder.putString("fragmentInfo", NExpLifeCycleMsgCollector.getFragmentInfo())
                    builder.putNumber(usedDiff, "usedDiff")
                    builder.putNumber(memIncreaseAccumulateCount, "usedDiffAccumulateCount")
                    builder.reportAsync(92010, null)
                    memIncreaseAccumulateCount = 0
                }
            }
        }

        // A threshold of 0 or less turns the ratio rule off.
        if (cfg.usedRateThreshold > 0F) {
            if (NExpRuntimeMemRetriver.memoryUsageRatio > cfg.usedRateThreshold) {
                memRateAccumulateCount ++
                if (memRateAccumulateCount >= cfg.usedRateCountThreshold) {
                    val builder = NExpMapBuilder()
                    MemoryInfoCollector.addMemoryInfo(builder)
                    builder.putString("fragmentInfo", NExpLifeCycleMsgCollector.getFragmentInfo())
                    builder.putNumber(NExpRuntimeMemRetriver.memoryUsageRatio, "usedRate")
                    builder.putNumber(memRateAccumulateCount, "usedRateAccumulateCount")
                    builder.reportAsync(92009, null)
                    memRateAccumulateCount = 0
                }
            }
        }

        // Only computes MB and KB figures and fragment info as local values inside the debug-only
        // runner.
        DebugOnlyRunner.execute {
            val total = NExpRuntimeMemRetriver.currentMemInfo.totalMemory / (1024 * 1024)
            val free = NExpRuntimeMemRetriver.currentMemInfo.freeMemory / 1024
            val used = NExpRuntimeMemRetriver.usedMemory / (1024 * 1024)
            val increaseKB = usedDiff
            val fragmentInfo = NExpLifeCycleMsgCollector.getFragmentInfo()
            if (Config.DEBUG) {
            }
        }
    }

    fun getCfg(): NExpMemConfig? {
        return NExpConfigManager.getInstance().let {
            it.getModule("memory") as NExpMemConfig?
        }
    }
}
