/*
 * Gathers windowed timing statistics for rendered frames and face-detection inference, and, while
 * sampling runs, reads memory use and per-core CPU frequencies on a background task. Render timing
 * comes from three callbacks: onComplete marks a frame's start and closes the window every
 * renderIntervalMs, onProgress adds the time since the last mark to a stage slot, and onCancel
 * adds the rest to slot 4 and counts the frame. Detection is timed from onInferenceStart to
 * onInferenceEnd and windowed by detectIntervalMs. Each window's figures are formatted into
 * strings and then dropped, and the counters reset.
 */
package com.taobao.taopai.business.util;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;

import com.ali.alihadeviceevaluator.util.StringParseUtils;
import com.taobao.taopai.recoder.FaceDetectWorker;
import com.taobao.taopai.tracking.MissionEventListener;
import com.taobao.tixel.io.FileContent;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PerformanceMonitor implements MissionEventListener, FaceDetectWorker.FrameInferenceListener, Handler.Callback {
    private final Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
    /**
     * Placeholder buffers; the constructor replaces both with arrays sized to the processor count.
     */
    private long[] cpuCurFreq = new long[1];
    /**
     * Holds the highest scaling_max_freq read so far for each core, and its values are never
     * lowered.
     */
    private long[] cpuMaxFreq = new long[1];
    /**
     * Starting at Long.MAX_VALUE makes the first onComplete count as the earliest, which seeds
     * renderWindowStart.
     */
    private long earliestUptime = Long.MAX_VALUE;
    private long renderFrameCount;
    private long renderIntervalMs = 1000;
    private long renderStartMillis;
    /**
     * Milliseconds spent in each stage during the current render window; onProgress must pass a
     * stage from 0 to 4, or the array access throws.
     */
    private final int[] stageTimes = new int[5];
    /**
     * Time of the last stage boundary, set at frame start and again after each onProgress.
     */
    private long stageStartMillis;
    private long renderWindowStart;
    private int detectFrameCount;
    private long detectIntervalMs = 1000;
    private long detectStartMillis;
    private long detectTotalMillis;
    private long detectWindowStart;
    /**
     * Created with the constructing thread's looper, which must exist; it drives the sampling loop
     * through handleMessage.
     */
    private final Handler handler = new Handler(this);

    /**
     * Runs reportStats on an AsyncTask worker thread, so the sysfs reads and memory query stay off
     * the handler's thread.
     */
    private final class SampleTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected final Void doInBackground(Void... params) {
            PerformanceMonitor.reportStats(PerformanceMonitor.this);
            return null;
        }
    }

    @Override
    public final void onInferenceEnd() {
        // This inference's duration, measured from the start time that onInferenceStart stored.
        long elapsed = SystemClock.uptimeMillis() - this.detectStartMillis;
        this.detectFrameCount++;
        this.detectTotalMillis += elapsed;
    }

    @Override
    public final void onProgress(int stage) {
        long now = SystemClock.uptimeMillis();
        // Adds the time since the previous boundary to this stage; for example, a boundary at 100
        // ms and now at 130 ms adds 30 to stageTimes[stage].
        this.stageTimes[stage] = (int) (((long) this.stageTimes[stage]) + (now - this.stageStartMillis));
        this.stageStartMillis = now;
    }

    @Override
    public final void onInferenceStart() {
        long now = SystemClock.uptimeMillis();
        this.detectStartMillis = now;
        long elapsed = now - this.detectWindowStart;
        if (elapsed >= this.detectIntervalMs) {
            // The formatted statistics are not used further.
            String.format("detect: %dx%d %dframes/%dms [%d]", Integer.valueOf(this.previewWidth),
                    Integer.valueOf(this.previewHeight), Integer.valueOf(this.detectFrameCount), Long.valueOf(elapsed),
                    Long.valueOf(this.detectTotalMillis));
            // The window closes at the start of an inference, so this inference, whose end arrives
            // later, counts toward the new window.
            this.detectWindowStart = now;
            this.detectTotalMillis = 0;
            this.detectFrameCount = 0;
        }
    }

    @Override
    public final void onComplete() {
        long now = SystemClock.uptimeMillis();
        // Uptime never drops below an earlier reading, so this branch runs only on the first call.
        if (now < this.earliestUptime) {
            this.earliestUptime = now;
            this.renderWindowStart = now;
        }
        this.renderStartMillis = now;
        this.stageStartMillis = now;
        // Time since the current render window opened.
        long elapsed = now - this.renderWindowStart;
        if (elapsed >= this.renderIntervalMs) {
            String.format("render: %dx%d r=%d %dframes/%dms [%d %d %d %d %d]", Integer.valueOf(this.previewWidth),
                    Integer.valueOf(this.previewHeight), Integer.valueOf(this.previewRotation),
                    Long.valueOf(this.renderFrameCount), Long.valueOf(elapsed), Integer.valueOf(this.stageTimes[0]),
                    Integer.valueOf(this.stageTimes[1]), Integer.valueOf(this.stageTimes[2]),
                    Integer.valueOf(this.stageTimes[3]), Integer.valueOf(this.stageTimes[4]));
            this.renderFrameCount = 0;
            // The window start moves forward by exactly one interval, not to now. With start 0,
            // interval 1000 and now 1250, the new start is 1000; after a long gap, each later call
            // closes one empty window until the start catches up.
            this.renderWindowStart += this.renderIntervalMs;
            for (int i = 0; i < this.stageTimes.length; i++) {
                this.stageTimes[i] = 0;
            }
        }
    }

    @Override
    public final void onCancel() {
        // Time from the frame start set in onComplete to here goes into the last stage slot, and
        // then the frame is counted.
        this.stageTimes[4] = (int) (((long) this.stageTimes[4]) + (SystemClock.uptimeMillis() - this.renderStartMillis));
        this.renderFrameCount++;
    }

    public PerformanceMonitor() {
        new AtomicBoolean(false);
        // _SC_NPROCESSORS_CONF counts configured cores, offline ones included, so every core's
        // cpufreq files are read.
        int nprocessors = (int) Os.sysconf(OsConstants._SC_NPROCESSORS_CONF);
        this.cpuCurFreq = new long[nprocessors];
        this.cpuMaxFreq = new long[nprocessors];
    }

    /**
     * Fills the monitor's memoryInfo and both frequency arrays; it is called from SampleTask on a
     * worker thread.
     */
    static void reportStats(PerformanceMonitor monitor) {
        Debug.getMemoryInfo(monitor.memoryInfo);
        // getMemoryStats needs API 23, so older devices skip the memory figures.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            Map<String, String> stats = monitor.memoryInfo.getMemoryStats();
            // Dividing by 1024 turns the kB figures into MB; for example, 204800 becomes 200.000.
            double javaHeap = StringParseUtils.parseValue("summary.java-heap", stats) / 1024.0d;
            double nativeHeap = StringParseUtils.parseValue("summary.native-heap", stats) / 1024.0d;
            double graphics = StringParseUtils.parseValue("summary.graphics", stats) / 1024.0d;
            double privateOther = StringParseUtils.parseValue("summary.private-other", stats) / 1024.0d;
            double totalPss = StringParseUtils.parseValue("summary.total-pss", stats) / 1024.0d;
            String.format("Memory: j=%.3f n=%.3f g=%.3f o=%.3f total=%.3f", Double.valueOf(javaHeap),
                    Double.valueOf(nativeHeap), Double.valueOf(graphics), Double.valueOf(privateOther),
                    Double.valueOf(totalPss));
        }
        for (int i = 0; i < monitor.cpuCurFreq.length; i++) {
            // The maximum frequency is kept as a running peak, while the current frequency is
            // overwritten on each sample. Both are read in kHz and divided by 1e6 to give GHz, so
            // 1800000 shows as 1.800.
            long freq = FileContent.readLong("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_max_freq");
            if (monitor.cpuMaxFreq[i] < freq) {
                monitor.cpuMaxFreq[i] = freq;
            }
            monitor.cpuCurFreq[i] = FileContent.readLong("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq");
            String.format("CPU: %d=%.3f/%.3fGHz", Integer.valueOf(i),
                    Double.valueOf(monitor.cpuCurFreq[i] / 1000000.0d),
                    Double.valueOf(monitor.cpuMaxFreq[i] / 1000000.0d));
        }
    }

    private int previewWidth;
    private int previewHeight;
    private int previewRotation;

    public final void setPreviewParams(int width, int height, int rotation) {
        this.previewWidth = width;
        this.previewHeight = height;
        this.previewRotation = rotation;
    }

    public final void startSampling() {
        // Message 1 is handled at once and then reschedules itself. Calling this twice queues two
        // self-repeating messages, and one stopSampling removes both.
        this.handler.sendEmptyMessage(1);
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 1) {
            SampleTask task = new SampleTask();
            Void[] params = new Void[0];
            task.execute(params);
            // Each tick starts one sample task and queues the next tick 10000 ms later, so samples
            // repeat every ten seconds.
            this.handler.sendEmptyMessageDelayed(1, 10000);
        }
        return false;
    }

    public final void stopSampling() {
        // Dropping the pending message ends the loop, but a task that has already started still
        // runs to completion.
        this.handler.removeMessages(1);
    }
}
