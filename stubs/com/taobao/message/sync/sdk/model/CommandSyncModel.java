// Stands in for com.taobao.message.sync.sdk.model.CommandSyncModel of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.sync.sdk.model;

public class CommandSyncModel extends com.taobao.message.sync.sdk.model.BaseSyncModel {
    public CommandSyncModel() {
    }

    private java.lang.Integer _source;

    public CommandSyncModel(com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody p0, java.lang.Integer p1, int p2) {
    }

    public String getDataId() {
        return null;
    }

    public Object getFromType() {
        return null;
    }

    public java.lang.Integer getSource() {
        return _source;
    }

    public void setSource(java.lang.Integer p0) {
        _source = p0;
    }
}
