// Stands in for com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.sync.sdk.model.body;

public class CommandSyncMsgBody extends com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody {
    public CommandSyncMsgBody() {
    }

    private java.util.HashMap _typeAndIdMap;

    public java.util.Map getTypeAndIdMap() {
        return null;
    }

    public void setTypeAndIdMap(java.util.HashMap p0) {
        _typeAndIdMap = p0;
    }
}
