// Stands in for com.taobao.message.sync.sdk.model.BaseSyncModel of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.sync.sdk.model;

public class BaseSyncModel {
    public BaseSyncModel() {
    }

    public java.lang.CharSequence getBizData() {
        return null;
    }

    public com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody getSyncBody() {
        return null;
    }
}
