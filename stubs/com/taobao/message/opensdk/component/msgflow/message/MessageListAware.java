// Stands in for com.taobao.message.opensdk.component.msgflow.message.MessageListAware of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.msgflow.message;

public interface MessageListAware<A> {
}
