// Stand-in for the AppMonitor SDK's EventType: per kind of event, the settings callers give
// (kept only; AppMonitor records every event).
package com.alibaba.appmonitor.event;

public enum EventType {
    ALARM,
    COUNTER,
    STAT;

    private volatile int mTriggerCount;
    private volatile boolean mOpen = true;
    private volatile int mDefaultSampling = 10000;
    private volatile int mStatisticsInterval;

    public void setTriggerCount(int count) {
        mTriggerCount = count;
    }

    public int getTriggerCount() {
        return mTriggerCount;
    }

    public void setOpen(boolean open) {
        mOpen = open;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void setDefaultSampling(int sampling) {
        mDefaultSampling = sampling;
    }

    public int getDefaultSampling() {
        return mDefaultSampling;
    }

    public void setStatisticsInterval(int seconds) {
        mStatisticsInterval = seconds;
    }

    public int getStatisticsInterval() {
        return mStatisticsInterval;
    }
}
