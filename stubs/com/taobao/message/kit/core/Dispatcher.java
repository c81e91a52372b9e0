package com.taobao.message.kit.core;

// Stands in for com.taobao.message.kit.core.Dispatcher of the message SDK, which the first commit uses but does not hold.
public class Dispatcher {
    public Dispatcher() {
    }

    public void post(Object p0) {
    }
}
