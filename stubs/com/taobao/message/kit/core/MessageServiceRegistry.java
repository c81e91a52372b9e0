package com.taobao.message.kit.core;

// Stands in for com.taobao.message.kit.core.MessageServiceRegistry of the message SDK, which the first commit uses but does not hold.
public class MessageServiceRegistry {
    public MessageServiceRegistry() {
    }

    private static MessageServiceRegistry _instance;

    public static synchronized MessageServiceRegistry getInstance() {
        if (_instance == null) {
            _instance = new MessageServiceRegistry();
        }
        return _instance;
    }
}
