// Stands in for com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.data;

public class PendingTaskInfo {
    public PendingTaskInfo() {
    }

    public long getBlockTime() {
        return 0L;
    }

    public java.lang.Runnable getCallbackObj() {
        return null;
    }

    public android.os.Message getCopyMessageObj() {
        return null;
    }

    public Object getIndex() {
        return null;
    }

    public android.os.Handler getTargetObj() {
        return null;
    }

    public int isBarrier() {
        return 0;
    }
}
