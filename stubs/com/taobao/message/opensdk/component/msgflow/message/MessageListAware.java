// Stands in for com.taobao.message.opensdk.component.msgflow.message.MessageListAware of the message SDK.
package com.taobao.message.opensdk.component.msgflow.message;

public interface MessageListAware<A> {
}
