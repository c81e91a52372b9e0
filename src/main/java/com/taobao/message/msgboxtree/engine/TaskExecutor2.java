/*
 * Entry points for running a task with a callback and call context; ChainEngineImpl sends both to
 * dispatch with no bridge scheduler.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.model.CallContext;

public interface TaskExecutor2 {

    void execute(Task task, TaskCallback callback, CallContext context);

    <T> void executeGeneric(Task task, TaskCallback<T> callback, CallContext context);
}
