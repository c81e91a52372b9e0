// Stands in for com.taobao.message.sync.executor.inter.BizTaskFactory of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.sync.executor.inter;

public class BizTaskFactory {
    public BizTaskFactory() {
    }

    public java.util.List createTasks(java.util.ArrayList p0) {
        return null;
    }

    public boolean match(Object p0) {
        return false;
    }
}
