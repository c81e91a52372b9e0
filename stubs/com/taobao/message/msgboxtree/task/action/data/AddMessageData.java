// Stands in for com.taobao.message.msgboxtree.task.action.data.AddMessageData of the message SDK: the data of the
// add-message task (8): the messages to send and the send type (0 new, 1 resend).
package com.taobao.message.msgboxtree.task.action.data;

import java.util.List;

public class AddMessageData {

    private final List messages;
    private final int type;

    public AddMessageData(List messages, int type) {
        this.messages = messages;
        this.type = type;
    }

    public List getMessages() {
        return messages;
    }

    public int getType() {
        return type;
    }
}
