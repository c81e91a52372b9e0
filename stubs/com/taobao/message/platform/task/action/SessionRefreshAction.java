// Stands in for com.taobao.message.platform.task.action.SessionRefreshAction of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.task.action;

public class SessionRefreshAction {
    public SessionRefreshAction() {
    }
}
