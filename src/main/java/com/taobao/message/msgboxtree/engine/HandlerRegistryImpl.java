package com.taobao.message.msgboxtree.engine;

import com.taobao.message.msgboxtree.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HandlerRegistryImpl implements HandlerRegistry {
  /**
   * 处理实体链
   */
  private HashMap<Integer, List<Pair<TaskHandler, HandlerFlag>>> handlerLists = new HashMap<>();


  @Override public final void setHandlerList(int taskType, Map<TaskHandler, HandlerFlag> handlers,
      List<TaskHandler> handlerList) {
    // Replaces, not appends to, the chain for this type; handler order follows handlerList.
    List<Pair<TaskHandler, HandlerFlag>> list = handlerLists.get(taskType);
    if (list == null) {
      list = new ArrayList<>();
      handlerLists.put(taskType, list);
    }
    list.clear();
    for (TaskHandler handler : handlerList) {
      // A handler missing from the flag map gets a null flag and is always kept by filterHandlers.
      HandlerFlag flag = handlers == null ? null : handlers.get(handler);
      list.add(new Pair<TaskHandler, HandlerFlag>(handler, flag));
    }
  }

  /**
   * Returns a fresh list, empty for unknown types; flagged handlers are dropped for synchronous
   * executions only.
   */
  public final ArrayList<TaskHandler> filterHandlers(int type, FullExecuteInfo executeInfo) {
    ArrayList<TaskHandler> handlerList = new ArrayList<>();
    List<Pair<TaskHandler, HandlerFlag>> list = handlerLists.get(type);
    if (list == null) {
      return handlerList;
    }
    for (Pair<TaskHandler, HandlerFlag> it : list) {
      HandlerFlag handlerFlag = it.second;
      if (handlerFlag != null && handlerFlag.getFlag() && !executeInfo.isAsync()) {
        continue;
      }
      handlerList.add(it.first);
    }
    return handlerList;
  }
}
