// Stands in for com.taobao.message.platform.task.action.RemindActionHandler of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.task.action;

public class RemindActionHandler {
    public RemindActionHandler() {
    }
}
