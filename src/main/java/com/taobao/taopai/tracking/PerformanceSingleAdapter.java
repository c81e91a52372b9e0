/*
 * Receives one PerformanceInfo on PerformanceCapturer's background thread and completes the
 * wrapped Single with a Performance bean, which is how the sample reaches DefaultTixelMission's
 * zip.
 */
package com.taobao.taopai.tracking;

import com.taobao.taopai.business.bean.tracker.Batteries;
import com.taobao.taopai.business.bean.tracker.Cpu;
import com.taobao.taopai.business.bean.tracker.Memory;
import com.taobao.taopai.business.bean.tracker.Performance;

import io.reactivex.SingleEmitter;

/**
 * Bridges a PerformanceInfo result into the SingleEmitter as a Performance bean.
 */
final class PerformanceSingleAdapter implements PerformanceCapturer.Listener {

    /**
     * The emitter from the performance SingleCreate in DefaultTixelMission.publish; a Single keeps
     * only its first onSuccess.
     */
    private final SingleEmitter observer;

    PerformanceSingleAdapter(SingleEmitter observer) {
        this.observer = observer;
    }

    public final void publishPerformance(PerformanceCapturer.PerformanceInfo perf) {
        final SingleEmitter observer = this.observer;
        Memory memory = new Memory();
        memory.appUsage = perf.memory;
        memory.increment = perf.memoryIncrement;

        Batteries batteries = new Batteries();
        batteries.remain = perf.batteryRemain;

        Cpu cpu = new Cpu();
        // cpuUsage is already a percentage and passes through unchanged.
        cpu.use = perf.cpuUsage;

        Performance performance = new Performance();
        performance.memory = memory;
        performance.batteries = batteries;
        performance.cpu = cpu;
        observer.onSuccess(performance);
    }
}
