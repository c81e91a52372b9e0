package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.model.CallContext;

/**
 * 任务执行引擎
 *
 */
public interface TaskEngine {
  /**
   * 提交一个任务
   */
  void submit(Task task, FinishOnceCallback bizCallback, CallContext context);

  /**
   * 绑定最终的callback
   */
  <T> void bindCallback(TaskCallback<T> callback);

  /**
   * 返回处理结果缓存集合
   */
  ResultCache getResultCache();
}
