package com.taobao.message.platform.task.action;

// Stands in for com.taobao.message.platform.task.action.ContentListEventAction of the message SDK, which the first commit uses but does not hold.
public class ContentListEventAction {
    public ContentListEventAction() {
    }

    public ContentListEventAction(Object p0) {
    }
}
