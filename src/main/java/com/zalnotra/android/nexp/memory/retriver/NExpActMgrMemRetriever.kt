/*
 * Keeps one shared snapshot of the memory figures reported by the ActivityManager system service:
 * the two per-app heap class limits and a fresh MemoryInfo. Callers refresh it through
 * updateMemInfo, and because the snapshot lives in the companion object, every caller shares it.
 */
package com.zalnotra.android.nexp.memory.retriver

import android.app.ActivityManager
import android.content.Context
import com.zalnotra.android.common.LazGlobal

class NExpActMgrMemRetriever {

    companion object{
        private val actMemInfo = ActMemInfo(memoryInfo = ActivityManager.MemoryInfo())

        fun updateMemInfo() {
            actMemInfo.largeMemoryClass = (LazGlobal.application?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).largeMemoryClass
            actMemInfo.memoryClass = (LazGlobal.application?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).memoryClass

            // A new MemoryInfo is filled first and only then swapped in, so the stored object is
            // never the one being written.
            val memInfo = ActivityManager.MemoryInfo()
            (LazGlobal.application?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memInfo)
            actMemInfo.memoryInfo = memInfo
        }
    }

    data class ActMemInfo(
        var largeMemoryClass: Int = 0,
        var memoryClass: Int = 0,
        var memoryInfo: ActivityManager.MemoryInfo,
    )
}
