package com.taobao.message.sync.sdk.model.body;

// Stands in for com.taobao.message.sync.sdk.model.body.SyncContext of the message SDK, which the first commit uses but does not hold.
public class SyncContext {
    public SyncContext() {
    }

    public SyncContext(String p0) {
    }
    public SyncContext(Object p0, String p1, boolean p2) {
    }
    public Object dataId;
    public Object directPush;
    public Object syncId;
    public Object triggerType;
}
