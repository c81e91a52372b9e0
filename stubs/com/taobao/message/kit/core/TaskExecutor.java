// Stands in for com.taobao.message.kit.core.TaskExecutor of the message SDK.
package com.taobao.message.kit.core;

public interface TaskExecutor {

    default void beginSection(String p0) {
    }

    default void endSection() {
    }

    default void execute(com.taobao.message.kit.core.BaseTask2 p0) {
    }

    default void post(Object p0) {
    }
}
