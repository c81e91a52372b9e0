package com.taobao.message.sync.sdk.model;

// Stands in for com.taobao.message.sync.sdk.model.DataSyncModel of the message SDK, which the first commit uses but does not hold.
public class DataSyncModel {
    public DataSyncModel() {
    }

    public boolean getBizData() {
        return false;
    }

    public Object getSyncBody() {
        return null;
    }
}
