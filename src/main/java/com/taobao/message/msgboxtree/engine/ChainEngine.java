package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.tree.Tree;

/**
 * 链条引擎接口
 * @see {@link ChainEngineImpl}
 */
public interface ChainEngine extends TaskExecutor2, HandlerRegistry {

  /**
   * 获取一颗树
   */
  Tree getTree();

  /**
   * 通过指定的调度器执行任务
   */
  void executeWithBridge(Task task, TaskCallback bizCallback,
                         com.taobao.message.kit.core.TaskScheduler bridgeTask, final CallContext context);
}
