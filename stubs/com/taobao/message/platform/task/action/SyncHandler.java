// Stands in for com.taobao.message.platform.task.action.SyncHandler of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.task.action;

public class SyncHandler {
    public SyncHandler() {
    }

    public SyncHandler(String p0, boolean p1) {
    }
}
