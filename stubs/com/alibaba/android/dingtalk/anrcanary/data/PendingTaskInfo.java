// Stand-in for the ANR canary SDK's PendingTaskInfo: one message waiting in a queue (a copy of it, its place, how long it is overdue).
package com.alibaba.android.dingtalk.anrcanary.data;

import android.os.Handler;
import android.os.Message;

public class PendingTaskInfo {
    private final int index;
    private final Message copyMessage;
    private final Handler target;
    private final Runnable callback;
    private final long blockTime;

    /** Copies what it needs from the message at index, which was due at msg.getWhen(); now is uptime ms. */
    public PendingTaskInfo(int index, Message msg, long now) {
        this.index = index;
        this.target = msg.getTarget();
        this.callback = msg.getCallback();
        Message copy = Message.obtain();
        copy.copyFrom(msg);
        this.copyMessage = copy;
        this.blockTime = now - msg.getWhen();
    }

    /** How long the message is past the time it was due (ms); negative while it is not due yet. */
    public long getBlockTime() {
        return blockTime;
    }

    public Runnable getCallbackObj() {
        return callback;
    }

    public Message getCopyMessageObj() {
        return copyMessage;
    }

    public int getIndex() {
        return index;
    }

    public Handler getTargetObj() {
        return target;
    }

    /** A sync barrier is a message without a target handler. */
    public boolean isBarrier() {
        return target == null;
    }

    @Override
    public String toString() {
        return "PendingTaskInfo{index=" + index + ", target=" + target + ", callback=" + callback
                + ", what=" + copyMessage.what + ", block=" + blockTime + '}';
    }
}
