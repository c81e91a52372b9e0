/*
 * Samples system-wide memory from /proc/meminfo, and this process's virtual size, resident set and
 * thread count from /proc/self/status, then stores them in two shared objects. refresh parses each
 * file into a fresh local object and then copies the fields into memoryInfo and processInfo, so
 * readers keep the same instances across refreshes. Any read failure is swallowed by runCatching,
 * and a field not reached or not matched stays 0. Values are the kB figures exactly as the files
 * write them.
 */
package com.zalnotra.android.nexp.memory.retriver

import java.io.File

object NExpLinuxMemRetriever {
    private const val defaultValue = 0

    val processInfo = LinuxProcessInfo()
    val memoryInfo = LinuxMemoryInfo()

    /**
     * Each pattern must match the whole trimmed line; a line in any other layout yields 0 through
     * parseValue.
     */
    private val vmSizeRegex = "VmSize:\\s*(\\d+)\\s*kB".toRegex()
    private val vmRssRegex = "VmRSS:\\s*(\\d+)\\s*kB".toRegex()
    /**
     * Threads lines carry a bare count with no unit, so this pattern has no kB suffix.
     */
    private val threadsRegex = "Threads:\\s*(\\d+)\\s*".toRegex()

    private val memTotalRegex = "MemTotal:\\s*(\\d+)\\s*kB".toRegex()
    private val memFreeRegex = "MemFree:\\s*(\\d+)\\s*kB".toRegex()
    private val memAvailableRegex = "MemAvailable:\\s*(\\d+)\\s*kB".toRegex()
    private val cmaTotalRegex = "CmaTotal:\\s*(\\d+)\\s*kB".toRegex()
    private val ionHeapRegex = "ION_heap:\\s*(\\d+)\\s*kB".toRegex()

    fun refresh(){
        val memInfo = LinuxMemoryInfo()
        kotlin.runCatching {
            // Lines are picked by prefix, and unlisted keys are ignored; if a key appears twice,
            // the later line wins.
            File("/proc/meminfo").forEachLine { line ->
                when {
                    line.startsWith("MemTotal") -> {
                        memInfo.memTotal = parseValue(memTotalRegex, line)
                    }
                    line.startsWith("MemFree") -> {
                        memInfo.memFree = parseValue(memFreeRegex, line)
                    }
                    line.startsWith("MemAvailable") -> {
                        memInfo.memAvailable = parseValue(memAvailableRegex, line)
                    }
                    line.startsWith("CmaTotal") -> {
                        memInfo.cmaTotal = parseValue(cmaTotalRegex, line)
                    }
                    line.startsWith("ION_heap") -> {
                        memInfo.ionHeap = parseValue(ionHeapRegex, line)
                    }
                }
            }
        }

        memoryInfo.memTotal = memInfo.memTotal
        memoryInfo.memFree = memInfo.memFree
        memoryInfo.memAvailable = memInfo.memAvailable
        memoryInfo.cmaTotal = memInfo.cmaTotal
        memoryInfo.ionHeap = memInfo.ionHeap

        val procInfo = LinuxProcessInfo()
        kotlin.runCatching {
            // Once all three values are non-zero, the remaining lines are skipped but still read;
            // a value that is genuinely 0 keeps the scan going to the end of the file.
            File("/proc/self/status").forEachLine { line ->
                if (procInfo.vmSize != 0L
                    && procInfo.vmRss != 0L
                    && procInfo.threadsNum != 0L
                ) {
                    //注意：这里的return是return的是forEachLine的line. 即将找到三个结果值也返回, 而不是和我们的所想 return 的是 refresh函数 从而避免继续循环. 所以这里需要进行判断
                    return@forEachLine
                }
                if (line.startsWith("VmSize")) {
                    procInfo.vmSize = parseValue(vmSizeRegex, line)
                } else if (line.startsWith("VmRSS")) {
                    procInfo.vmRss = parseValue(vmRssRegex, line)
                } else if (line.startsWith("Threads")) {
                    procInfo.threadsNum = parseValue(threadsRegex, line)
                }
            }
        }
        processInfo.threadsNum = procInfo.threadsNum
        processInfo.vmSize = procInfo.vmSize
        processInfo.vmRss = procInfo.vmRss
    }

    private fun parseValue(
        regex: Regex,
        line: String,
    ): Long {
        // Example: "VmRSS:   1234 kB" is trimmed and matched, and group 1 gives 1234. A
        // non-matching line gives 0, and a digit run too long for Long throws, which ends that
        // file's scan inside the caller's runCatching.
        return regex.matchEntire(line.trim())?.groupValues?.getOrNull(1)?.toLong() ?: defaultValue.toLong()
    }

    data class LinuxMemoryInfo(
        var memTotal:Long = 0L,
        var memFree:Long = 0,
        var memAvailable:Long = 0,
        var cmaTotal:Long = 0,
        var ionHeap:Long = 0,
    )


    data class LinuxProcessInfo(
        var threadsNum:Long = 0L,
        var vmSize:Long = 0,
        var vmRss:Long = 0,
    )
}
