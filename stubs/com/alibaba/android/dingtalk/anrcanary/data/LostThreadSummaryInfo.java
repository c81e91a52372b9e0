// Stand-in for the ANR canary SDK's LostThreadSummaryInfo: one kind of lost thread (name, stack, dead-lock flag) and how often it was seen.
package com.alibaba.android.dingtalk.anrcanary.data;

public class LostThreadSummaryInfo {
    private String name;
    private Object[] stackTraceElements;
    private boolean deadLock;
    private int count = 1;

    public LostThreadSummaryInfo() {
    }

    public LostThreadSummaryInfo(String name, Object[] stackTraceElements, boolean deadLock) {
        this.name = name;
        this.stackTraceElements = stackTraceElements;
        this.deadLock = deadLock;
    }

    public String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public <T> T getStackTraceElements() {
        return (T) stackTraceElements;
    }

    public boolean isDeadLock() {
        return deadLock;
    }

    public int getCount() {
        return count;
    }

    public void incrementCount() {
        count++;
    }
}
