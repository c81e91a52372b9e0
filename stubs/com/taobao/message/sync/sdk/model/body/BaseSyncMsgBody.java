package com.taobao.message.sync.sdk.model.body;

// Stands in for com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody of the message SDK, which the first commit uses but does not hold.
public class BaseSyncMsgBody {
    public BaseSyncMsgBody() {
    }

    public Object getAccountId() {
        return null;
    }

    public Object getAccountType() {
        return null;
    }

    public Object getBuyerUserId() {
        return null;
    }

    public Object getDirection() {
        return null;
    }

    public void getMessageId() {
    }

    public Object getNamespace() {
        return null;
    }

    public Object getSellerId() {
        return null;
    }

    public Object getSendTime() {
        return null;
    }
}
