package com.alibaba.android.dingtalk.anrcanary.data;

// Stands in for com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class HistoryTaskInfo {
    public HistoryTaskInfo() {
    }

    private long _coarseFreezeDuration;
    private boolean _debugging;
    private long _wallDuration;

    public void copyFrom(com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo p0) {
    }

    public void getCoarseFreezeDuration() {
    }

    public Object getEndTime() {
        return null;
    }

    public Object getStartIndex() {
        return null;
    }

    public void getStartTime() {
    }

    public long getWallDuration() {
        return _wallDuration;
    }

    public boolean isFreezeTask() {
        return false;
    }

    public static Object obtain(long p0, long p1, int p2, String p3) {
        return null;
    }

    public static Object obtain(long p0, long p1, long p2, long p3, int p4, int p5, Object p6, String p7, Object p8) {
        return null;
    }

    public void recycle() {
    }

    public void setCoarseFreezeDuration(long p0) {
        _coarseFreezeDuration = p0;
    }

    public void setDebugging(boolean p0) {
        _debugging = p0;
    }

    public void setEndInfo(long p0, long p1, Object p2, int p3, Object p4) {
    }

    public void setWallDuration(long p0) {
        _wallDuration = p0;
    }
}
