/*
 * One link of a handler chain: it gets the task, the current callback, and a TaskEngine for
 * submitting sub-tasks or binding the callback used by later links.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.model.CallContext;

public interface TaskHandler<T, N> {
  /**
   * 任务处理
   */
  void handle(Task<T> task, TaskCallback<N> callback, TaskEngine context, CallContext callContext);
}
