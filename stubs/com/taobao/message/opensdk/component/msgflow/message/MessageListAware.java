package com.taobao.message.opensdk.component.msgflow.message;

// Stands in for com.taobao.message.opensdk.component.msgflow.message.MessageListAware of the message SDK, which the first commit uses but does not hold.
public interface MessageListAware<A> {
}
