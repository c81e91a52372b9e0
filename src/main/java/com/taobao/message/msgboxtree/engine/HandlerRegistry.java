package com.taobao.message.msgboxtree.engine;

import java.util.List;
import java.util.Map;

/**
 * 关注点注册
 */
public interface HandlerRegistry {

  /**
   * 注册任务处理器
   */
  void setHandlerList(int taskType, Map<TaskHandler, HandlerFlag> handlers,
                      List<TaskHandler> handlerList);
}
