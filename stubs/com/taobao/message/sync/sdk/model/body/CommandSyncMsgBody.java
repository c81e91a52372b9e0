package com.taobao.message.sync.sdk.model.body;

// Stands in for com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody of the message SDK, which the first commit uses but does not hold.
public class CommandSyncMsgBody {
    public CommandSyncMsgBody() {
    }

    private java.util.HashMap _typeAndIdMap;

    public boolean getAccountId() {
        return false;
    }

    public boolean getAccountType() {
        return false;
    }

    public boolean getNamespace() {
        return false;
    }

    public java.util.Map getTypeAndIdMap() {
        return null;
    }

    public void setTypeAndIdMap(java.util.HashMap p0) {
        _typeAndIdMap = p0;
    }
}
