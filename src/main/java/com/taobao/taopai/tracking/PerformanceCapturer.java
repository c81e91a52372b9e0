/*
 * Samples the app's memory, battery level and CPU share shortly after a request and hands the
 * result to a listener. captureDelayed posts a CaptureTask to the handler; 150 ms later it starts
 * an AsyncTask whose background thread runs collectPerformance. That method reads total PSS for
 * this process, the battery percentage, and CPU time counters from /proc twice, 200 ms apart, then
 * delivers a PerformanceInfo through PerformanceSingleAdapter. The /proc reads go through
 * Process.readProcFile found by reflection, and each read returns 0 when it fails.
 */
package com.taobao.taopai.tracking;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Process;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.taobao.taopai.business.session.DefaultSessionClient;

import java.lang.reflect.Method;

public final class PerformanceCapturer {
    // readProcFile format flags for /proc/<pid>/stat
    private static final int[] PID_STAT_FORMAT = new int[]{
                    32, 544, 32, 32, 32, 32, 32, 32, 32, 8224, 32, 8224, 32, 8224, 8224
    };
    // readProcFile format flags for /proc/stat
    private static final int[] CPU_STAT_FORMAT = new int[]{
                    288, 8224, 8224, 8224, 8224, 8224, 8224, 8224
    };
    private Context context;
    private BatteryManager batteryManager;
    /**
     * The no-arg Handler binds to the Looper of the thread that builds the capturer, so that
     * thread must have one, and CaptureTask.run, which starts the AsyncTask, runs there.
     */
    private Handler handler = new Handler();

    public PerformanceCapturer(@NonNull DefaultSessionClient sessionClient) {
        Context context = sessionClient.getContext();
        this.context = context.getApplicationContext();
        this.batteryManager = (BatteryManager) sessionClient.getContext().getSystemService(Context.BATTERY_SERVICE);
    }

    @WorkerThread
    static void collectPerformance(PerformanceCapturer capturer, Listener listener) {
        final Context context = capturer.context;

        final int pid = android.os.Process.myPid();
        long[] ppMemInfo = new long[3];
        try {
            if (pid >= 0) {
                final int[] pids = new int[]{pid};
                // getProcessMemoryInfo returns one entry per requested pid, so index 0 is this
                // process; its PSS values are in kilobytes, and any exception leaves all three at
                // 0.
                final Debug.MemoryInfo[] results = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getProcessMemoryInfo(pids);
                final Debug.MemoryInfo memoryInfo = results[0];
                ppMemInfo[0] = memoryInfo.dalvikPss;
                ppMemInfo[1] = memoryInfo.nativePss;
                ppMemInfo[2] = memoryInfo.getTotalPss();
            } else {
                ppMemInfo[0] = 0;
                ppMemInfo[1] = 0;
                ppMemInfo[2] = 0;
            }
        } catch (Throwable e) {
        }

        final int battery = capturer.batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

        PerformanceInfo perf = new PerformanceInfo();
        // Total PSS from KB to MB, e.g. 153600 KB gives 150.0.
        perf.memory = ppMemInfo[2] * 1.f / 1024.f;
        perf.batteryRemain = battery;

        float cpuUsage;
        try {
            long total0 = getTotalCpuTime();
            long pid0 = getProcessCpuTime();
            // Both counters are read, the thread sleeps 200 ms, and both are read again; the
            // process share of the total delta is the usage over that window, and an interrupt
            // lands in the catch and gives 0.
            Thread.sleep(200);
            long total1 = getTotalCpuTime();
            long pid1 = getProcessCpuTime();

            long total = total1 - total0;
            if (total != 0) {
                // The long division happens before the float assignment, so the fraction is
                // dropped, e.g. a process delta of 7 out of 40 total gives 700 / 40 = 17; a zero
                // total, as when both reads fail, gives 0.
                cpuUsage = ((pid1 - pid0) * 100L) / (total);
            } else {
                cpuUsage = 0;
            }
        } catch (Exception e) {
            cpuUsage = 0;
        }
        perf.cpuUsage = cpuUsage;

        if (listener != null) {
            ((PerformanceSingleAdapter) listener).publishPerformance(perf);
        }
    }

    /**
     * Adds the two parsed values the code names user and system time for this process; returns 0
     * if the reflective lookup or call throws or the read reports failure.
     */
    public static long getProcessCpuTime() {
        try {
            long[] processStatResults = new long[4];
            String pidProcStatFilename = "/proc/" + Process.myPid() + "/stat";
            Method readProcFile = Process.class.getMethod("readProcFile", String.class, int[].class, String[].class, long[].class, float[].class);
            readProcFile.setAccessible(true);
            boolean readSuccessful = (Boolean) readProcFile.invoke(null, pidProcStatFilename, PID_STAT_FORMAT, null, processStatResults, null);
            if (readSuccessful) {
                long statUtime = processStatResults[2];
                long statStime = processStatResults[3];
                long processTotalTime = statUtime + statStime;
                return processTotalTime;
            }
        } catch (Exception t) {
        }

        return 0;
    }

    /**
     * Adds the seven CPU time values parsed from /proc/stat, idle included, so the sum covers all
     * CPU time, busy or not; returns 0 on any failure.
     */
    private static long getTotalCpuTime() {
        try {
            long[] totalTimeResults = new long[7];
            Method readProcFile = Process.class.getMethod("readProcFile", String.class, int[].class, String[].class, long[].class, float[].class);
            readProcFile.setAccessible(true);
            boolean readSuccessful = (Boolean) readProcFile.invoke(null, "/proc/stat", CPU_STAT_FORMAT, null, totalTimeResults, null);
            if (readSuccessful) {
                long user = totalTimeResults[0];
                long nice = totalTimeResults[1];
                long sys = totalTimeResults[2];
                long idle_duration = totalTimeResults[3];
                long iowait = totalTimeResults[4];
                long irq = totalTimeResults[5];
                long softirq = totalTimeResults[6];

                long totalTime = user + nice + sys + idle_duration + iowait + irq + softirq;
                return totalTime;
            }
        } catch (Exception t) {
        }
        return 0;
    }

    /**
     * The sample is taken 150 ms from now on the handler's thread and then needs at least another
     * 200 ms on a background thread.
     */
    public final void captureDelayed(@NonNull Listener listener) {
        handler.postDelayed(new CaptureTask(this, listener), 150);
    }

    /**
     * Marker interface; collectPerformance casts any non-null listener to
     * PerformanceSingleAdapter, so listeners passed here must be that adapter.
     */
    public interface Listener {

    }

    /**
     * One sample: memory in MB, battery and CPU as percentages; collectPerformance leaves
     * memoryIncrement and batteryCapacity at 0.
     */
    public static class PerformanceInfo {
        public float memory;

        public float memoryIncrement;

        public int batteryRemain;

        public double batteryCapacity;

        /**
         * 性能时间跨度 200ms
         */
        public float cpuUsage;

        @Override
        public final String toString() {
            return "PerformanceInfo{" +
                    "memory=" + memory +
                    ", memoryIncrement=" + memoryIncrement +
                    ", batteryRemain=" + batteryRemain +
                    ", batteryCapacity=" + batteryCapacity +
                    ", cpuUsage=" + cpuUsage +
                    '}';
        }
    }

    /**
     * Posted to the handler; each run builds a fresh ProbeTask because an AsyncTask instance can
     * execute only once.
     */
    final class CaptureTask implements Runnable {

        final PerformanceCapturer capturer;
        final Listener listener;

        CaptureTask(PerformanceCapturer capturer, Listener listener) {
            this.capturer = capturer;
            this.listener = listener;
        }

        @Override
        @MainThread
        public final void run() {
            final ProbeTask task = new ProbeTask(this);
            task.execute();
        }

        /**
         * execute uses AsyncTask's default serial executor, so overlapping captures queue and run
         * one after another.
         */
        final class ProbeTask extends AsyncTask<Void, Void, Void> {
            final CaptureTask captureTask;

            ProbeTask(CaptureTask captureTask) {
                this.captureTask = captureTask;
            }

            @Override
            protected final Void doInBackground(Void[] objects) {
                final CaptureTask captureTask = this.captureTask;
                PerformanceCapturer.collectPerformance(captureTask.capturer, captureTask.listener);
                return null;
            }
        }
    }

}
