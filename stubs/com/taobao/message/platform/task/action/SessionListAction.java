package com.taobao.message.platform.task.action;

// Stands in for com.taobao.message.platform.task.action.SessionListAction of the message SDK, which the first commit uses but does not hold.
public class SessionListAction {
    public SessionListAction() {
    }

    public SessionListAction(String p0, Object p1) {
    }
}
