/*
 * Counts "gc" events while the memory config enables GC observation, and reports once every
 * cfg.gcCount events with report id 92012. Each report carries memory info, the current time and
 * fragment info. When the batch held earlier GCs, it also carries their timestamps. The count and
 * the timestamp buffer are then both cleared.
 */
package com.zalnotra.android.nexp.memory.observer

import android.text.TextUtils
import com.zalnotra.android.nexp.NExpConfigManager
import com.zalnotra.android.nexp.NExpMapBuilder
import com.zalnotra.android.nexp.image.NExpLifeCycleMsgCollector
import com.zalnotra.android.nexp.memory.NExpMemConfig
import java.text.SimpleDateFormat
import java.util.Date

object NExpGcObserver {
    /**
     * Collects one ">HH:mm:ss:SSS" entry for each GC event that did not trigger a report; it is
     * cleared after each report.
     */
    var gcBuilder = StringBuilder()
    private var gcAccumulateCount: Long = 0L
    var localGcAccumulateCount: Long
        get() = gcAccumulateCount
        set(value) {
            gcAccumulateCount = value
        }
    fun onEvent(event: String?, vararg args: Any) {
        if (TextUtils.equals(event, "gc")) {
            val cfg = getCfg()
            if (cfg?.gcObserverEnabled == true) {
                // With gcCount 3, events one and two append timestamps, and event three reports
                // passed_gc ">t1>t2" and resets.
                gcAccumulateCount ++
                if (gcAccumulateCount >= cfg.gcCount) {
                    val builder = NExpMapBuilder()
                    MemoryInfoCollector.addMemoryInfo(builder)
                    val format = SimpleDateFormat("HH:mm:ss:SSS")
                    val current = Date(System.currentTimeMillis())
                    builder.putString("timeStamp", format.format(current))
                    builder.putString("fragmentInfo", NExpLifeCycleMsgCollector.getFragmentInfo())
                    // A count of 1 at report time means no earlier GC was buffered, so passed_gc
                    // is left out.
                    if (gcAccumulateCount > 1) {
                        builder.putString("passed_gc", gcBuilder.toString())
                    }
                    builder.reportAsync(92012, null)
                    gcAccumulateCount = 0
                    gcBuilder.setLength(0)
                } else {
                    gcBuilder.append(">")
                    val format = SimpleDateFormat("HH:mm:ss:SSS")
                    gcBuilder.append(format.format(Date(System.currentTimeMillis())))
                }
            }
        }
    }

    fun getCfg(): NExpMemConfig? {
        return NExpConfigManager.getInstance().let {
            it.getModule("memory") as NExpMemConfig?
        }
    }
}
