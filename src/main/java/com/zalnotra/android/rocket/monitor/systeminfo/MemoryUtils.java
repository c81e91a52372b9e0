/*
 * Reports device memory from ActivityManager's system memory info. It falls back to the current
 * process's Java heap when the service is missing, and returns 0 when a call throws.
 */
package com.zalnotra.android.rocket.monitor.systeminfo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.ali.ha.fulltrace.a_2;
import com.ali.ha.fulltrace.c_2;

public final class MemoryUtils {
  public static int getUsedMemoryPercent(Application context) {
    long totalSize = getTotalMemory(context);
    c_2.g("MEM", "total " + totalSize);
    if (totalSize > 0) {
      c_2.g("MEM", a_2.a("used ").append(getUsedMemory(context)).toString());
      // Integer math: 3,000,000,000 used of 4,000,000,000 total gives 75. Used memory is queried
      // again here, so it can differ from the logged value.
      return (int) (getUsedMemory(context) * 100 / totalSize);
    }

    // -1 means the total was not positive, including the 0 that getTotalMemory returns after
    // catching an exception.
    return -1;
  }

  public static long getTotalMemory(Context context) {
    try {
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      if (null == activityManager) {
        return Runtime.getRuntime().totalMemory();
      }
      activityManager.getMemoryInfo(memoryInfo);
      return memoryInfo.totalMem;
    } catch (Exception e) {
      return 0;
    }
  }

  public static long getUsedMemory(Context context) {
    try {
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      if (null == activityManager) {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
      }
      activityManager.getMemoryInfo(memoryInfo);
      return memoryInfo.totalMem - memoryInfo.availMem;
    } catch (Exception e) {
      return 0;
    }
  }
}
