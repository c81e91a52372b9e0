// Stands in for com.taobao.message.msgboxtree.task.action.feature.DefaultListHandler of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.msgboxtree.task.action.feature;

public class DefaultListHandler {
    public DefaultListHandler() {
    }

    public DefaultListHandler(Object p0, Object p1, Object p2) {
    }
}
