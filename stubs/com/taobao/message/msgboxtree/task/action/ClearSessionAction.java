// Stands in for com.taobao.message.msgboxtree.task.action.ClearSessionAction of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.msgboxtree.task.action;

public class ClearSessionAction {
    public ClearSessionAction() {
    }

    public ClearSessionAction(Object p0) {
    }
}
