// Stands in for com.taobao.message.kit.core.TaskThreadPoolExecutor of the message SDK.
package com.taobao.message.kit.core;

public class TaskThreadPoolExecutor {
    public TaskThreadPoolExecutor() {
    }

    public TaskThreadPoolExecutor(int p0, int p1) {
    }

    public void allowCoreThreadTimeOut(boolean p0) {
    }

    public Object execute(com.taobao.message.kit.core.BaseTask2 p0) {
        return null;
    }
}
