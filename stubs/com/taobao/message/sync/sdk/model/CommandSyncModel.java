package com.taobao.message.sync.sdk.model;

// Stands in for com.taobao.message.sync.sdk.model.CommandSyncModel of the message SDK, which the first commit uses but does not hold.
public class CommandSyncModel {
    public CommandSyncModel() {
    }

    private java.lang.Integer _source;

    public CommandSyncModel(com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody p0, java.lang.Integer p1, int p2) {
    }

    public Object getDataId() {
        return null;
    }

    public void getFromType() {
    }

    public void getSource() {
    }

    public com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody getSyncBody() {
        return null;
    }

    public void setSource(java.lang.Integer p0) {
        _source = p0;
    }
}
