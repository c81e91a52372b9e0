// Stands in for com.taobao.message.platform.manager.ConsumerManager of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.manager;

public class ConsumerManager {
    public ConsumerManager() {
    }
}
