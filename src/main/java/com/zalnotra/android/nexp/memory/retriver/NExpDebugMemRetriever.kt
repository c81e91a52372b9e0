/*
 * Reads this process's memory breakdown through android.os.Debug, either as a one-off result or
 * kept in the shared debugMemInfo on update.
 */
package com.zalnotra.android.nexp.memory.retriver

import android.os.Debug

import kotlin.jvm.JvmStatic

object NExpDebugMemRetriever {
    var debugMemInfo: Debug.MemoryInfo = Debug.MemoryInfo()

    fun updateDebugMemInfo() {
        debugMemInfo = getMemoryInfo()
    }

    @JvmStatic
    fun getMemoryInfo(): Debug.MemoryInfo {
        return Debug.MemoryInfo().also {
            Debug.getMemoryInfo(it)
        }
    }
}
