// Stands in for com.taobao.message.sync.sdk.pushandpull.PushAndPullTask of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.sync.sdk.pushandpull;

public class PushAndPullTask {
    public PushAndPullTask() {
    }

    public PushAndPullTask(int p0, int p1, String p2, com.taobao.message.sync.sdk.model.body.SyncContext p3, com.taobao.message.sync.sdk.model.CommandSyncModel p4) {
    }
}
