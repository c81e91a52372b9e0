// Stands in for com.taobao.message.msgboxtree.task.action.data.AddMessageData of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.msgboxtree.task.action.data;

public interface AddMessageData {

    default java.util.List getMessages() {
        return null;
    }

    default int getType() {
        return 0;
    }
}
