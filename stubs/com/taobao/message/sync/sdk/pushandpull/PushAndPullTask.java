package com.taobao.message.sync.sdk.pushandpull;

// Stands in for com.taobao.message.sync.sdk.pushandpull.PushAndPullTask of the message SDK, which the first commit uses but does not hold.
public class PushAndPullTask {
    public PushAndPullTask() {
    }
}
