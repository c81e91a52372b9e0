// Stands in for com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.sync.sdk.model.body;

public class BaseSyncMsgBody {
    public BaseSyncMsgBody() {
    }

    public String getAccountId() {
        return null;
    }

    public int getAccountType() {
        return 0;
    }

    public Object getBuyerUserId() {
        return null;
    }

    public Object getDirection() {
        return null;
    }

    public java.lang.CharSequence getMessageId() {
        return null;
    }

    public int getNamespace() {
        return 0;
    }

    public Object getSellerId() {
        return null;
    }

    public Object getSendTime() {
        return null;
    }
}
