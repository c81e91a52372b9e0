// Stands in for com.taobao.message.sync.sdk.model.body.DataSyncMsgBody of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.sync.sdk.model.body;

public class DataSyncMsgBody extends com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody {
    public DataSyncMsgBody() {
    }

    public java.lang.Long getSyncId() {
        return null;
    }
}
