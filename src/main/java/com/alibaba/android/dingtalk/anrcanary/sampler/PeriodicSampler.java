/*
 * Runs sample() repeatedly on the handler from ConfigAccessor.getSubThreadHandler(), waiting
 * intervalMs before the first run and between runs.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;

/**
 * 按固定间隔在子线程上重复执行采样的基类
 */
public abstract class PeriodicSampler {
    // period ms
    protected final long intervalMs;
    private boolean running = false;
    private final Runnable samplingTask = new Runnable() {
        @Override
        public void run() {
            sample();
            // The task is reposted only after sample() returns, so the interval is measured from
            // the end of one run to the start of the next.
            if (running) {
                ConfigAccessor.getSubThreadHandler().postDelayed(this, intervalMs);
            }
        }
    };

    public PeriodicSampler(long intervalMs) {
        // A zero or negative interval falls back to 200 ms.
        this.intervalMs = intervalMs > 0 ? intervalMs : 200;
    }

    public abstract void sample();

    public final void start() {
        synchronized (this) {
            if (running) {
                return;
            }
            running = true;
            // A second start() returns early. Removing any pending task before posting keeps only
            // one chain of runs queued.
            ConfigAccessor.getSubThreadHandler().removeCallbacks(samplingTask);
            ConfigAccessor.getSubThreadHandler().postDelayed(samplingTask, intervalMs);
        }
    }
}
