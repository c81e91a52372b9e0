/*
 * Tracks the Java heap as seen by Runtime. Each updateMemInfo call shifts the current reading into
 * previousMemInfo, takes a new one, and derives used memory now and before, along with the used
 * share of the heap limit.
 */
package com.zalnotra.android.nexp.memory.retriver

class NExpRuntimeMemRetriver {
    companion object{
        val currentMemInfo = NExpRuntimeMemInfo()
         private val previousMemInfo = NExpRuntimeMemInfo()
         var usedMemory: Long = 0L
             private set
         var prevUsedMemory: Long = 0L
             private set
         var memoryUsageRatio: Float = 0f
             private set

         fun updateMemInfo() {
            previousMemInfo.freeMemory = currentMemInfo.freeMemory
            previousMemInfo.maxMemory = currentMemInfo.maxMemory
            previousMemInfo.totalMemory = currentMemInfo.totalMemory

            currentMemInfo.freeMemory = Runtime.getRuntime().freeMemory()
            currentMemInfo.maxMemory = Runtime.getRuntime().maxMemory()
            currentMemInfo.totalMemory = Runtime.getRuntime().totalMemory()

            usedMemory = currentMemInfo.totalMemory - currentMemInfo.freeMemory
            // Example: total 64 MB, free 16 MB and max 256 MB give used 48 MB and a ratio of
            // 0.1875.
            memoryUsageRatio = usedMemory * 1.0f / (currentMemInfo.maxMemory * 1.0f)
            // On the first call the previous snapshot is all zero, so prevUsedMemory is 0.
            prevUsedMemory = previousMemInfo.totalMemory - previousMemInfo.freeMemory
        }

    }


    data class NExpRuntimeMemInfo(
        var maxMemory: Long = 0,

        var freeMemory: Long = 0,

        var totalMemory: Long = 0,
    )
}
