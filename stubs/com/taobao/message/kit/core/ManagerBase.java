package com.taobao.message.kit.core;

// Stands in for com.taobao.message.kit.core.ManagerBase of the message SDK, which the first commit uses but does not hold.
public class ManagerBase {
    public ManagerBase() {
    }

    public Object get() {
        return null;
    }

    public Object getRequestClient(int p0) {
        return null;
    }

    protected Object getSelf() {
        return null;
    }

    protected Object init() {
        return null;
    }
}
