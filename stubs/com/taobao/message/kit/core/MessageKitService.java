// Stands in for com.taobao.message.kit.core.MessageKitService of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.kit.core;

public interface MessageKitService {

    default void submit(com.taobao.message.kit.core.BaseTask2 p0) {
    }
}
