// Stands in for com.taobao.message.msgboxtree.task.action.feature.CursorListHandler of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.msgboxtree.task.action.feature;

public class CursorListHandler {
    public CursorListHandler() {
    }

    public CursorListHandler(Object p0, Object p1, Object p2) {
    }
}
