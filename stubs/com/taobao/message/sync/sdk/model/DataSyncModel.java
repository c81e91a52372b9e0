// Stands in for com.taobao.message.sync.sdk.model.DataSyncModel of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.sync.sdk.model;

public class DataSyncModel {
    public DataSyncModel() {
    }

    public java.lang.CharSequence getBizData() {
        return null;
    }

    public java.lang.Long getSyncBody() {
        return null;
    }
}
