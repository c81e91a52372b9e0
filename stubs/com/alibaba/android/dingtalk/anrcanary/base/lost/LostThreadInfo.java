// Stands in for com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.base.lost;

public class LostThreadInfo {
    public LostThreadInfo() {
    }

    private boolean _deadLock;
    private boolean _sameTrace;

    public LostThreadInfo(String p0, Object[] p1, Object p2) {
    }

    public void addAttach(String p0, java.util.List p1) {
    }

    public com.alibaba.android.dingtalk.anrcanary.data.LostThreadSummaryInfo getName() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getStackTraceElements() {
        return null;
    }

    public int getThreadCPURate() {
        return 0;
    }

    public java.util.List getThreadStackList() {
        return null;
    }

    public boolean isAlwaysBlocked() {
        return false;
    }

    public boolean isDeadLock() {
        return _deadLock;
    }

    public Object isSameTrace() {
        return _sameTrace;
    }

    public void nextFrameState(Object p0) {
    }

    public void setCPUTime(int p0, int p1) {
    }

    public void setDeadLock(boolean p0) {
        _deadLock = p0;
    }

    public void setSameTrace(boolean p0) {
        _sameTrace = p0;
    }
}
