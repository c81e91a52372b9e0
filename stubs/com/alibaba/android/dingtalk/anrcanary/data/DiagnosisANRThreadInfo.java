// Stand-in for the ANR canary SDK's DiagnosisANRThreadInfo: one thread read from a system ANR trace (id, stack, the thread holding the lock it waits for).
package com.alibaba.android.dingtalk.anrcanary.data;

public class DiagnosisANRThreadInfo extends com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo {
    private int threadId = -1;
    private int heldParentThreadId = -1;
    private boolean nativeStack;

    public DiagnosisANRThreadInfo() {
    }

    /** heldParentThreadId is the id of the thread holding the lock this one waits for, -1 for none. */
    public DiagnosisANRThreadInfo(String name, Object[] stack, int threadId, int heldParentThreadId, boolean nativeStack) {
        super(name, stack, null);
        this.threadId = threadId;
        this.heldParentThreadId = heldParentThreadId;
        this.nativeStack = nativeStack;
    }

    public int getHeldParentThreadId() {
        return heldParentThreadId;
    }

    public Integer getThreadId() {
        return threadId;
    }

    /** Waiting for a lock that a known thread holds. */
    public boolean isHeldState() {
        return heldParentThreadId > 0;
    }

    public boolean isNativeStack() {
        return nativeStack;
    }

    @Override
    public String toString() {
        return "DiagnosisANRThreadInfo{name=" + getName() + ", id=" + threadId + ", heldBy=" + heldParentThreadId
                + ", native=" + nativeStack + '}';
    }
}
