// Stands in for com.taobao.message.kit.core.Dispatcher of the message SDK.
package com.taobao.message.kit.core;

public class Dispatcher {
    public Dispatcher() {
    }

    public void post(Object p0) {
    }
}
