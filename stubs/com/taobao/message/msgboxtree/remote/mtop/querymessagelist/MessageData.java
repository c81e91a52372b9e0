// Stands in for com.taobao.message.msgboxtree.remote.mtop.querymessagelist.MessageData of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

public class MessageData {
    public MessageData() {
    }

    public String getBody() {
        return null;
    }

    public Object getHeader() {
        return null;
    }
}
