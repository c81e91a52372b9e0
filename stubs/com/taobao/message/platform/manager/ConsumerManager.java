// Stands in for com.taobao.message.platform.manager.ConsumerManager of the message SDK.
package com.taobao.message.platform.manager;

public class ConsumerManager {
    public ConsumerManager() {
    }
}
