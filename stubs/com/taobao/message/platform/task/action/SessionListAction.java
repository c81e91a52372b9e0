// Stands in for com.taobao.message.platform.task.action.SessionListAction of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.task.action;

public class SessionListAction {
    public SessionListAction() {
    }

    public SessionListAction(String p0, Object p1) {
    }
}
