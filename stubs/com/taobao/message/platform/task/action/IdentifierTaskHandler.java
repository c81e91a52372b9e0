package com.taobao.message.platform.task.action;

// Stands in for com.taobao.message.platform.task.action.IdentifierTaskHandler of the message SDK, which the first commit uses but does not hold.
public class IdentifierTaskHandler {
    public IdentifierTaskHandler() {
    }

    public IdentifierTaskHandler(String p0) {
    }
}
