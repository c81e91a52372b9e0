/*
 * Keeps running heap statistics per activity and reports one summary, with report id 92011, when
 * that activity is destroyed. onEvent returns at once unless the "memory" config module exists and
 * has activity lifecycle observation on. For "act-lifecycle" events, args[0] names the stage and
 * args[1] is the activity. The created, resumed and paused stages sample memory into that
 * activity's MemInfo, and the destroyed stage reads it back. Any other event samples memory for
 * the most recently resumed activity that is still alive. Both stores hold activities weakly: a
 * WeakHashMap of MemInfo and a newest-first list of WeakReferences.
 */
package com.zalnotra.android.nexp.memory.observer

import android.app.Activity
import com.zalnotra.android.nexp.NExpConfigManager
import com.zalnotra.android.nexp.NExpMapBuilder
import com.zalnotra.android.nexp.image.NExpLifeCycleMsgCollector
import com.zalnotra.android.nexp.memory.NExpMemConfig
import com.zalnotra.android.nexp.memory.retriver.NExpRuntimeMemRetriver
import com.zalnotra.android.nexp.utils.DebugOnlyRunner
import com.zalnotra.core.Config
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object NExpActivityMemObserver {
    /**
     * Private, so only this object touches it; entries are added in updateMemInfo and are never
     * removed here, they drop out only when the activity key is garbage collected.
     */
    private val activityInfoMap = WeakHashMap<Activity, MemInfo>()
    /**
     * Min fields start at the largest value and max fields at the smallest, so the first sample
     * sets both; e.g. a first total of 100 gives maxTotal = minTotal = 100 and maxTotalDiff 0.
     */
    class MemInfo {
        var maxTotal = Long.MIN_VALUE
            private set
        var minTotal = Long.MAX_VALUE
            private set
        var averageTotal = 0L
            private set
        private var sumTotal = 0L
        private var sampleCount = 0L
        val maxTotalDiff : Long get() = maxTotal - minTotal

        var maxUsed = Long.MIN_VALUE
            private set
        var minUsed = Long.MAX_VALUE
            private set
        // Float.MIN_VALUE is the smallest positive float, and only ratios above 0 are recorded, so
        // both rate fields keep their start values until a positive ratio is seen.
        var maxUsedRate = Float.MIN_VALUE
            private set
        var minUsedRate = Float.MAX_VALUE
            private set
        private var sumUsed = 0L
        var averageUsed = 0L
            private set
        val maxUsedDiff: Long get() = maxUsed - minUsed

        // Reads the current sample from NExpRuntimeMemRetriver and folds it into the running max,
        // min, sum and average; every call adds exactly one sample.
        fun update() {
            val max = NExpRuntimeMemRetriver.currentMemInfo.maxMemory
            val total = NExpRuntimeMemRetriver.currentMemInfo.totalMemory
            val free = NExpRuntimeMemRetriver.currentMemInfo.freeMemory
            if (NExpRuntimeMemRetriver.memoryUsageRatio > 0F) {
                if (NExpRuntimeMemRetriver.memoryUsageRatio > maxUsedRate) {
                    maxUsedRate = NExpRuntimeMemRetriver.memoryUsageRatio
                }
            }
            if (NExpRuntimeMemRetriver.memoryUsageRatio > 0F) {
                if (NExpRuntimeMemRetriver.memoryUsageRatio < minUsedRate) {
                    minUsedRate = NExpRuntimeMemRetriver.memoryUsageRatio
                }
            }

            val used = NExpRuntimeMemRetriver.usedMemory
            sumTotal += total
            sampleCount += 1
            // Integer division truncates; totals 100 and 101 give sum 201, count 2, average 100.
            averageTotal = sumTotal / sampleCount

            if (maxTotal < total) {
                maxTotal = total
            }

            if (minTotal > total) {
                minTotal = total
            }

            sumUsed += used
            // Shares sampleCount with the total average, which holds because both sums grow on
            // every call.
            averageUsed = sumUsed / sampleCount

            if (maxUsed < used) {
                maxUsed = used
            }

            if (minUsed > used) {
                minUsed = used
            }

            // Only converts the stats to KB in local values, inside a block gated by Config.DEBUG.
            DebugOnlyRunner.execute {
                if (Config.DEBUG) {
                    val maxUsedKB = maxUsed / 1024
                    val minUsedKB = minUsed / 1024
                    val averageUsedKB = averageUsed / 1024
                    val maxTotalKB = maxTotal / 1024
                    val minTotalKB = minTotal / 1024
                    val averageTotalKB = averageTotal / 1024
                    val maxTotalDiffKB = maxTotalDiff / 1024
                    val maxUsedDiffKB = maxUsedDiff / 1024
                    val usedKB = used / 1024
                }
            }
        }
    }

    /**
     * Index 0 is always the most recently resumed activity; an activity resumed twice without a
     * pause appears twice.
     */
    private val resumedActivities = arrayListOf<WeakReference<Activity>>()

    fun onEvent(event: String?, vararg args: Any)  {
        val cfg = NExpConfigManager.getInstance().getModule("memory") as NExpMemConfig? ?: return
        if (!cfg.activityLifecycleObserverEnabled) {
            return
        }

        if (event == "act-lifecycle") {
            // Anything other than exactly a stage and an activity is ignored.
            if (args.size != 2) {
                return
            }
            val lifecycleStage = args[0]
            val activity = args[1] as Activity?

            when(lifecycleStage) {
                "onActivityCreated" -> updateMemInfo(activity, event)
                "onActivityResumed" -> {
                    if (activity != null) {
                        resumedActivities.add(0, WeakReference(activity))
                    }
                    updateMemInfo(activity, event)
                }
                "onActivityPaused" -> {
                    // Removes every entry for this activity through the iterator, so duplicates go
                    // too. If activity is null, entries whose referent was already collected match
                    // and are dropped.
                    if (resumedActivities.isNotEmpty()) {
                        val itr = resumedActivities.iterator()
                        while (itr.hasNext()) {
                            val stored = itr.next().get()
                            if (stored === activity) {
                                itr.remove()
                            }
                        }
                    }
                    updateMemInfo(activity, event)
                }
                "onActivityDestroyed" -> {
                    // An activity that was never sampled, for example because args[1] was null at
                    // every stage, has no record and produces no report.
                    val memInfo = activityInfoMap[activity]
                    if (memInfo == null) {
                        return
                    } else {
                        val builder = NExpMapBuilder()
                        MemoryInfoCollector.addMemoryInfo(builder)
                        // Byte values are sent in KB (divided by 1024); the two rates are sent
                        // unscaled.
                        builder.putNumber(memInfo.maxTotal / 1024, "maxTotal")
                        builder.putNumber(memInfo.minTotal / 1024, "minTotal")
                        builder.putNumber(memInfo.averageTotal / 1024, "averageTotal")
                        builder.putNumber(memInfo.maxTotalDiff / 1024, "maxTotalDiff")
                        builder.putNumber(memInfo.maxUsed / 1024, "maxUsed")
                        builder.putNumber(memInfo.minUsed / 1024, "minUsed")
                        builder.putNumber(memInfo.minUsedRate, "minUsedRate")
                        builder.putNumber(memInfo.maxUsedRate, "maxUsedRate")
                        builder.putNumber(memInfo.averageUsed / 1024, "averageUsed")
                        builder.putNumber(memInfo.maxUsedDiff / 1024, "maxUsedDiff")
                        // Falls back to a UIMsg built from the activity's localClassName, or an
                        // empty name when the activity is null.
                        val fragmentInfo = NExpLifeCycleMsgCollector.fragmentInfoWeakHashMap[activity] ?:
                            NExpLifeCycleMsgCollector.UIMsg(activity?.localClassName ?: "", "")
                        builder.putString("fragmentInfo", fragmentInfo.toString())
                        builder.reportAsync(92011, null)
                    }
                }
            }
        } else {
            // Skips references whose activity was collected and takes the first live one; with
            // none left, null is passed and nothing is sampled.
            val activityList = resumedActivities.toList().map { it?.get() }.filterNotNull()
            updateMemInfo(activityList.getOrElse(0) {null}, event)
        }
    }

    private fun updateMemInfo(activity: Activity?, event: String?) {
        DebugOnlyRunner.execute {
            if (Config.DEBUG) {

            }
        }
        if (activity == null) {
            return
        }
        // Creates and stores a MemInfo on first sight of an activity, then reads it back from the
        // map so the new record is the one updated.
        val memInfo = activityInfoMap[activity] ?: run {
            activityInfoMap[activity] = MemInfo()
            //弱引用缓存
            return@run activityInfoMap[activity]
        }

        memInfo?.update()
    }

}
