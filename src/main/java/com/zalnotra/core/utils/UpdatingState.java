/*
 * Tracks a time-limited waiting state and notifies an UpdateListener whenever it starts or stops.
 * startWaiting records the uptime, and isLoadingState reports true until maxFreezeTime
 * milliseconds have passed. After that, isLoadingState clears the state itself, which also
 * notifies the listener.
 */
package com.zalnotra.core.utils;

import android.os.SystemClock;

public class UpdatingState {

    final UpdateListener updateListener;
    final long maxFreezeTime;
    /**
     * Zero means not waiting; volatile makes the latest start time visible to other threads.
     */
    private volatile long waitStartTime = 0L;

    public UpdatingState(UpdateListener updateListener, long maxFreezeTime) {
        this.updateListener = updateListener;
        this.maxFreezeTime = maxFreezeTime;
    }

    public boolean isLoadingState() {
        if (waitStartTime == 0) {
            return false;
        }
        // With a start at 1000 ms and maxFreezeTime 500, a check at 1400 gives true, while a check
        // at 1500 stops waiting and gives false.
        if (SystemClock.uptimeMillis() - waitStartTime < maxFreezeTime) {
            return true;
        } else {
            stopWaiting();
            return false;
        }
    }

    public void startWaiting() {
        waitStartTime = SystemClock.uptimeMillis();
        updateListener.update();
    }

    public void stopWaiting() {
        waitStartTime = 0L;
        updateListener.update();
    }
}
