package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.check.TaskCheck;
import com.taobao.message.msgboxtree.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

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

  /**
   * Runs the task through the handler chain of its type, in order. A handler either binds a
   * callback (which then receives what the rest of the chain produces, and becomes the callback of
   * the next handler) or answers through the callback it got; the chain stops once the task has
   * finished. Handlers that are also a TaskCheck run only when they match the task.
   */
  public final void execute(Task task, TaskCallback bizCallback, CallContext callContext) {
    AtomicBoolean completed = new AtomicBoolean(false);
    FullExecuteInfo info = new FullExecuteInfo(bizCallback, new LinkedBlockingQueue<Runnable>(), new ArrayList<>());
    TaskCallback callback = new QueueSignalCallback(bizCallback, task, completed, info);
    ChainContext chain = new ChainContext();
    for (TaskHandler handler : filterHandlers(task.getType(), info)) {
      if (completed.get()) {
        break;
      }
      if (handler instanceof TaskCheck && !((TaskCheck) handler).matches(task)) {
        continue;
      }
      chain.bound = null;
      handler.handle(task, callback, chain, callContext);
      if (chain.bound != null) {
        callback = chain.bound;
      }
    }
  }

  /** What a handler sees of the engine while it runs: sub-tasks, the callback it binds, the cache. */
  private final class ChainContext implements TaskEngine {
    TaskCallback bound;
    private final ResultCache resultCache = new ResultCacheImpl();

    @Override
    public void submit(Task task, FinishOnceCallback bizCallback, CallContext context) {
      execute(task, bizCallback, context);
    }

    @Override
    public <T> void bindCallback(TaskCallback<T> callback) {
      bound = callback;
    }

    @Override
    public ResultCache getResultCache() {
      return resultCache;
    }
  }
}
