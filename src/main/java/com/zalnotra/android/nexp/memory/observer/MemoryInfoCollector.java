/*
 * Adds a snapshot of memory figures to a report builder: the three runtime heap numbers, the Linux
 * system total and available memory, and the process's virtual size and resident set. Each figure
 * is divided by 1024 with integer division before it is put, so 2048 becomes 2 and 1023 becomes 0.
 */
package com.zalnotra.android.nexp.memory.observer;

import com.zalnotra.android.nexp.NExpMapBuilder;
import com.zalnotra.android.nexp.memory.retriver.NExpLinuxMemRetriever;
import com.zalnotra.android.nexp.memory.retriver.NExpRuntimeMemRetriver;

import org.jetbrains.annotations.NotNull;

public final class MemoryInfoCollector {

  public static @NotNull void addMemoryInfo(@NotNull NExpMapBuilder builder) {

    long maxMem = NExpRuntimeMemRetriver.Companion.getCurrentMemInfo().getMaxMemory();
    builder.putNumber(maxMem / 1024, "maxMemory");
    long freeMem = NExpRuntimeMemRetriver.Companion.getCurrentMemInfo().getFreeMemory();
    builder.putNumber(freeMem / 1024, "freeMemory");
    long totalMem = NExpRuntimeMemRetriver.Companion.getCurrentMemInfo().getTotalMemory();
    builder.putNumber(totalMem / 1024, "totalMemory");

    long memTotal = NExpLinuxMemRetriever.INSTANCE.getMemoryInfo().getMemTotal();
    builder.putNumber(memTotal / 1024, "memTotal");
    // The available figure, not the free one, is stored under "memAvailable".
    long memFree = NExpLinuxMemRetriever.INSTANCE.getMemoryInfo().getMemAvailable();
    builder.putNumber(memFree / 1024, "memAvailable");

    long vmSize = NExpLinuxMemRetriever.INSTANCE.getProcessInfo().getVmSize();
    builder.putNumber(vmSize / 1024, "vmSize");

    long vmRSS = NExpLinuxMemRetriever.INSTANCE.getProcessInfo().getVmRss();
    builder.putNumber(vmRSS / 1024, "vmRSS");

  }
}
