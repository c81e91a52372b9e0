// Stands in for com.taobao.message.kit.core.MessageContext of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.kit.core;

public class MessageContext {
    public MessageContext() {
    }
}
