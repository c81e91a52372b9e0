// Stands in for com.taobao.message.kit.core.ManagerBase of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.kit.core;

public class ManagerBase {
    public ManagerBase() {
    }

    public android.os.Message get() {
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
