// Stands in for com.taobao.message.kit.core.MessageKitService of the message SDK.
package com.taobao.message.kit.core;

public interface MessageKitService {

    default void submit(com.taobao.message.kit.core.BaseTask2 p0) {
    }
}
