package com.taobao.message.platform.manager;

// Stands in for com.taobao.message.platform.manager.ConsumerManager of the message SDK, which the first commit uses but does not hold.
public class ConsumerManager {
    public ConsumerManager() {
    }
}
