// Stand-in for the ANR canary SDK's LostThreadInfo: a thread seen stuck (name, stack, states seen, CPU share, attachments).
package com.alibaba.android.dingtalk.anrcanary.base.lost;

public class LostThreadInfo implements Comparable<LostThreadInfo> {
    private boolean _deadLock;
    private boolean _sameTrace;
    private String name;
    private Object[] stackTraceElements;
    private boolean alwaysBlocked;
    private float threadCPURate;
    private final java.util.Map<String, java.util.List> attach = new java.util.HashMap<>();

    public LostThreadInfo() {
    }

    public LostThreadInfo(String name, Object[] stackTraceElements, Object state) {
        this.name = name;
        this.stackTraceElements = stackTraceElements;
        this.alwaysBlocked = state == Thread.State.BLOCKED;
    }

    public void addAttach(String key, java.util.List values) {
        attach.put(key, values);
    }

    public java.util.Map<String, java.util.List> getAttach() {
        return attach;
    }

    public String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public <T> T getStackTraceElements() {
        return (T) stackTraceElements;
    }

    public float getThreadCPURate() {
        return threadCPURate;
    }

    /** The stack, one line a frame. */
    public java.util.List<String> getThreadStackList() {
        java.util.List<String> lines = new java.util.ArrayList<>();
        if (stackTraceElements != null) {
            for (Object element : stackTraceElements) {
                lines.add(String.valueOf(element));
            }
        }
        return lines;
    }

    public boolean isAlwaysBlocked() {
        return alwaysBlocked;
    }

    public boolean isDeadLock() {
        return _deadLock;
    }

    public boolean isSameTrace() {
        return _sameTrace;
    }

    /** A thread stays "always blocked" only while every state seen is BLOCKED. */
    public void nextFrameState(Object state) {
        alwaysBlocked = alwaysBlocked && state == Thread.State.BLOCKED;
    }

    /** The thread's share of the process CPU time. */
    public void setCPUTime(int processCpuTime, int threadCpuTime) {
        threadCPURate = processCpuTime <= 0 ? 0F : (float) threadCpuTime / processCpuTime;
    }

    public void setDeadLock(boolean deadLock) {
        _deadLock = deadLock;
    }

    public void setSameTrace(boolean sameTrace) {
        _sameTrace = sameTrace;
    }

    /** Dead-locked threads rank above others, then the higher CPU share, then the deeper stack. */
    @Override
    public int compareTo(LostThreadInfo other) {
        if (_deadLock != other._deadLock) {
            return _deadLock ? 1 : -1;
        }
        int byCpu = Float.compare(threadCPURate, other.threadCPURate);
        if (byCpu != 0) {
            return byCpu;
        }
        int depth = stackTraceElements == null ? 0 : stackTraceElements.length;
        int otherDepth = other.stackTraceElements == null ? 0 : other.stackTraceElements.length;
        return Integer.compare(depth, otherDepth);
    }
}
