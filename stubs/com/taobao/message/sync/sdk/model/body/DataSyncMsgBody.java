package com.taobao.message.sync.sdk.model.body;

// Stands in for com.taobao.message.sync.sdk.model.body.DataSyncMsgBody of the message SDK, which the first commit uses but does not hold.
public class DataSyncMsgBody {
    public DataSyncMsgBody() {
    }

    public Object getSyncId() {
        return null;
    }
}
