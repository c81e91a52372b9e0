/*
 * Per-execution state for one pass of a task through its chain: the business callback, a queue of
 * Runnables, an execution id, a stack of trace entries and a list of operation records. The sync
 * constructor takes its id from the caller, while the async one uses the object's identity hash
 * code. HandlerRegistryImpl builds the async form, and filterHandlers reads isAsync.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.code.Code;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

final class FullExecuteInfo {
  private TaskCallback callback;
  /**
   * When false, filterHandlers skips every handler registered with a true flag.
   */
  private boolean async = true;
  private BlockingQueue<Runnable> queue;
  private int executeId;
  private Stack<TraceItem> traceStack = new Stack<>();
  private List<OperationRecorder> recorders = new ArrayList<>();

  /**
   * 同步任务
   */
  public FullExecuteInfo(int executeId, TaskCallback callback, BlockingQueue<Runnable> queue, List<OperationRecorder> recorders){
    this.async = false;
    this.callback = callback;
    this.queue = queue;
    this.executeId = executeId;
    this.recorders = recorders;
  }

  /**
   * 异步任务
   */
  public FullExecuteInfo(TaskCallback callback, LinkedBlockingQueue<Runnable> queue, ArrayList<OperationRecorder> recorders){
    this.async = true;
    this.callback = callback;
    this.queue = queue;
    // The id is Object.hashCode of this instance, so it is not guaranteed to be unique across
    // executions.
    this.executeId = hashCode();
    this.recorders = recorders;
  }

  public final TaskCallback getCallback() {
    return callback;
  }

  public final List<OperationRecorder> getRecorders() {
    return recorders;
  }

  public final BlockingQueue<Runnable> getQueue() {
    return queue;
  }

  public final int getExecuteId() {
    return executeId;
  }

  public final Stack<TraceItem> getTraceStack() {
    return traceStack;
  }

  public final boolean isAsync() {
    return async;
  }
  /**
   * One trace entry: the handler name, task type, target code and task hash.
   */
  static class TraceItem {
    public String handleName;
    public int taskType;
    public Code target;
    public int taskHash;

    public TraceItem(String handleName, int taskType, Code target, int taskHash){
      this.handleName = handleName;
      this.taskType = taskType;
      this.target = target;
      this.taskHash = taskHash;
    }
  }

  /**
   * A recorded operation name and its data, tied to the trace entry it belongs to.
   */
  static class OperationRecorder {
    public TraceItem traceItem;
    public Object data;
    public String op;
  }
}
