/*
 * Samples process and device memory at fixed points after startup and sends each sample to the UT
 * reporter. scheduleSamples posts a background task that, three seconds later, reads a config
 * switch once and, only when it is on, posts one SampleTask per checkpoint. Each SampleTask builds
 * a flat string map of device RAM, VM heap, per-process memory info, foreground state and top
 * activity name. Every probe is guarded, so a failing one leaves its value at 0 or absent.
 */
package com.zalnotra.performance;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.taobao.windvane.util.ConfigHelper;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.ali.alihadeviceevaluator.c_2;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.application.common.e_2;

import java.util.HashMap;
import java.util.Map;

public final class MemoryStat {
    /**
     * Held for as long as the scheduled tasks exist, and the last of them runs two days later.
     */
    private final Context appContext;

    public MemoryStat(@NonNull final Application application) {
        appContext = application.getApplicationContext();
    }

    /**
     * Schedule multiple samples of memory usage at discrete time intervals.
     */
    @AnyThread
    public final void scheduleSamples() {
        // Runs on a background thread after 3,000 ms, so the call itself returns at once and can
        // be made from any thread.
        TaskExecutor.postBgDelayed(3000, new Runnable() {
            @Override
            public final void run() {
                // The switch is read only here; turning it off later does not cancel samples that
                // were already posted.
                if (ConfigHelper.isOrangeConfigEqual("common_switch", "memory_stat_enabled", "1")) {

                    // Delays count from this moment, about 3 s after scheduleSamples, so minute_1
                    // fires near 63 s. The last delay, 172,800,000 ms, is 48 h, for day_2.
                    TaskExecutor.postBgDelayed(60000, new SampleTask("minute_1"));

                    TaskExecutor.postBgDelayed(180000, new SampleTask("minute_3"));

                    TaskExecutor.postBgDelayed(300000, new SampleTask("minute_5"));

                    TaskExecutor.postBgDelayed(420000, new SampleTask("minute_7"));

                    TaskExecutor.postBgDelayed(600000, new SampleTask("minute_10"));

                    TaskExecutor.postBgDelayed(1200000, new SampleTask("minute_20"));

                    TaskExecutor.postBgDelayed(1800000, new SampleTask("minute_30"));

                    TaskExecutor.postBgDelayed(3600000, new SampleTask("hour_1"));

                    TaskExecutor.postBgDelayed(10800000, new SampleTask("hour_3"));

                    TaskExecutor.postBgDelayed(21600000, new SampleTask("hour_6"));

                    TaskExecutor.postBgDelayed(43200000, new SampleTask("hour_12"));

                    TaskExecutor.postBgDelayed(64800000, new SampleTask("hour_18"));

                    TaskExecutor.postBgDelayed(86400000, new SampleTask("day_1"));

                    TaskExecutor.postBgDelayed(172800000, new SampleTask("day_2"));
                }
            }
        });
    }

    /**
     * Extract process memory related data for UT.
     */
    private final class SampleTask implements Runnable {
        /**
         * Checkpoint name sent under the time key, such as minute_5 or hour_12.
         */
        private final String label;

        SampleTask(String label) {
            this.label = label;
        }
        /**
         * Produces string values only. Device and VM figures are converted to KB so they line up
         * with the process figures, which Debug.MemoryInfo reports in KB.
         */
        private HashMap<String, String> collectInfo() {
            HashMap<String, String> stat = new HashMap<>();

            stat.put("time", label);
            // Foreground state and the two device values are read when the sample is taken, not
            // when it is scheduled.
            stat.put("scene", AppEnvironment.isInForeground() ? "fg" : "bg");
            stat.put("score", "" + (int) c_2.b());
            stat.put("deviceLevel", "" + c_2.a());

            final HashMap<String, String> mem = new HashMap<>();

            // Device memory
            long temp = 0;
            try {
                if (appContext != null) {
                    final ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                    if (am != null) {
                        final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                        am.getMemoryInfo(info);
                        // Converts bytes to KB: 4,294,967,296 bytes of RAM gives 4,194,304. A zero
                        // or failed read stays 0.
                        if (info.totalMem > 0) temp = info.totalMem / 1024;
                    }
                }
            } catch (Throwable excpt) {
            }
            mem.put("deviceTotalMemory", "" + temp);

            // Each device field is queried separately, so a failing query zeroes only its own key.
            temp = 0;
            try {
                if (appContext != null) {
                    final ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                    if (am != null) {
                        final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                        am.getMemoryInfo(info);
                        if (info.availMem > 0) temp = info.availMem / 1024;
                    }
                }
            } catch (Throwable excpt) {
            }
            mem.put("deviceAvailMemory", "" + temp);

            temp = 0;
            try {
                if (appContext != null) {
                    final ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                    if (am != null) {
                        final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                        am.getMemoryInfo(info);
                        if (info.threshold > 0) temp = info.threshold / 1024;
                    }
                }
            } catch (Throwable excpt) {
            }
            mem.put("deviceAvailMemThreshold", "" + temp);

            // Dalvik VM heap memory
            long maxMemory = 0;
            try {
              // maxMemory is the heap ceiling, totalMemory is what the VM has reserved, and
              // freeMemory is the unused part of that reservation; all three are turned into KB.
              final long t = Runtime.getRuntime().maxMemory();
              if (t > 0) {
                  maxMemory = t / 1024;
              }
            } catch (Throwable excpt) {

            }
            // As with every probe here, a non-positive or failed reading is stored as 0, so 0
            // means unknown rather than empty.
            mem.put("maxVmHeapSize", "" + maxMemory);

            long totalMemory = 0;
            try {
                final long t = Runtime.getRuntime().totalMemory();
                if (t > 0) {
                    totalMemory = t / 1024;
                }
            } catch (Throwable excpt) {

            }
            mem.put("vmTotalMemory", "" + totalMemory);

            long freeMemory = 0;
            try {
                final long t = Runtime.getRuntime().freeMemory();
                if (t > 0) {
                    freeMemory = t / 1024;
                }
            } catch (Throwable excpt) {

            }
            mem.put("vmFreeMemory", "" + freeMemory);

            long memoryClassSize = 0;
            try {
                final Context appContext = MemoryStat.this.appContext;
                if (appContext != null) {
                    final ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                    if (manager != null) {
                        int heap = manager.getMemoryClass();
                        if (heap > 0) {
                            // getMemoryClass is in MB, so 256 becomes 262,144 KB, matching the
                            // other heap keys.
                            memoryClassSize = heap * 1024;
                        }
                    }
                }
            } catch (Throwable excpt) {

            }
            mem.put("vmHeapSizeLimitForDevice", "" + memoryClassSize);

            long largeMemoryClassSize = 0;
            try {
                final Context appContext = MemoryStat.this.appContext;
                if (appContext != null) {
                    final ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                    if (manager != null) {
                        int heap = manager.getLargeMemoryClass();
                        if (heap > 0) {
                            largeMemoryClassSize = heap * 1024;
                        }
                    }
                }
            } catch (Throwable excpt) {

            }
            mem.put("largeVmHeapSizeLimitForDevice", "" + largeMemoryClassSize);

            // Current process memory
            Debug.MemoryInfo info = null;
            try {
                // Queries only this process's pid. If the call fails or returns nothing, all the
                // process keys below are left out rather than set to 0.
                final int pid = android.os.Process.myPid();
                final Context context = appContext;
                if (context != null) {
                    final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    if (manager != null) {
                        final int[] pids = {pid};
                        final Debug.MemoryInfo[] infoArray = manager.getProcessMemoryInfo(pids);
                        if (infoArray != null && infoArray.length > 0) {
                            info = infoArray[0];
                        }
                    }
                }
            } catch (Throwable excpt) {

            }
            // The nine per-area keys come straight from public fields, while the six totals come
            // from getters that cover all areas.
            if (info != null) {
                mem.put("dalvikPss", "" + info.dalvikPss);
                mem.put("dalvikPrivateDirty", "" + info.dalvikPrivateDirty);
                mem.put("dalvikSharedDirty", "" + info.dalvikSharedDirty);

                mem.put("nativePss", "" + info.nativePss);
                mem.put("nativePrivateDirty", "" + info.nativePrivateDirty);
                mem.put("nativeSharedDirty", "" + info.nativeSharedDirty);

                mem.put("otherPss", "" + info.otherPss);
                mem.put("otherPrivateDirty", "" + info.otherPrivateDirty);
                mem.put("otherSharedDirty", "" + info.otherSharedDirty);

                int pss = info.getTotalPss();
                int priCln = info.getTotalPrivateClean();
                int priDty = info.getTotalPrivateDirty();
                int shrCln = info.getTotalSharedClean();
                int shrDty = info.getTotalSharedDirty();
                int swapPss = info.getTotalSwappablePss();
                mem.put("totalPss", "" + pss);
                mem.put("totalPrivateClean", "" + priCln);
                mem.put("totalPrivateDirty", "" + priDty);
                mem.put("totalSharedClean", "" + shrCln);
                mem.put("totalSharedDirty", "" + shrDty);
                mem.put("totalSwappablePss", "" + swapPss);

                // total adds all six totals, so shared pages and swappable PSS are counted on top
                // of PSS; total_ns drops the two shared sums. For example, with pss 100, private
                // clean 10, private dirty 50, shared clean 20, shared dirty 5 and swappable 30,
                // total is 215 and total_ns is 190.
                long s = pss + priCln + priDty + shrCln + shrDty + swapPss;
                mem.put("total", "" + s);
                s = pss + priCln + priDty + swapPss;
                mem.put("total_ns", "" + s);
            }

            // Merged last, so the memory keys sit in the same map as time, scene, score and
            // deviceLevel.
            stat.putAll(mem);

            // Add the class name of currently top activity
            String curActName = "";
            // curActName stays empty when this lookup returns null.
            Activity curAct = e_2.f();
            if (curAct != null) {
                curActName = curAct.getLocalClassName();
            }
            stat.put("topActivity", curActName);

            return stat;
        }

        /**
         * Copies every entry into the report params unchanged and sends them under Memory_Usage /
         * health_memory_stat.
         */
        private void report(final HashMap<String, String> hashMap) {
            final ReportParams reportParams = new ReportParams();
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                reportParams.set(entry.getKey(), entry.getValue());
            }
            ReportSinks.getUtReporter().report(reportParams, "Memory_Usage", "health_memory_stat");
        }

        @Override
        public final void run() {
            // Any throwable is swallowed, so a failed sample drops only that checkpoint and the
            // other posted tasks still run.
            try {
                final HashMap<String, String> hashMap = collectInfo();
                hashMap.toString();
                report(hashMap);
            } catch (Throwable ignored) {

            }
        }
    }
}
