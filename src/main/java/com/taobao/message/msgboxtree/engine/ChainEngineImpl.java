/*
 * Runs tasks against a tree of node configuration through handler chains chosen by task type.
 * execute, executeGeneric and executeWithBridge all go to dispatch, which schedules an ExecuteTask
 * on the given scheduler or the engine's own. That task first initializes the tree lazily, then
 * holds the read lock while adjustTask fills in the tree, target and id and hands the task to the
 * handler registry. refreshTree replaces the root configuration under the write lock, so it waits
 * for running tasks, and initializeTree runs it at most once.
 */
package com.taobao.message.msgboxtree.engine;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.TaskScheduler;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeCodes;
import com.taobao.message.msgboxtree.tree.NodeConfig;
import com.taobao.message.msgboxtree.tree.Tree;
import com.taobao.message.msgboxtree.tree.impl.TreeImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ChainEngineImpl implements ChainEngine {
  /**
   * Holds 0 until the first initializeTree call claims it, 1 while that first refresh runs, and 2
   * afterwards; it is volatile so the unsynchronized check in initializeTree sees the value
   * written under the monitor.
   */
  private volatile int state = 0;
  /**
   * Default scheduler for dispatch when no bridge scheduler is passed.
   */
  private TaskScheduler stackTracker = new TaskScheduler();

  private static final int INITIALIZE = 0;
  private static final int INITIALIZING = 1;
  private static final int INITIALIZED = 2;

  /**
   * 树
   */
  protected TreeImpl tree;

  /**
   * 处理器
   */
  private HandlerRegistryImpl handlers;

  protected String treeId;

  private EventListener eventListener;

  private boolean enabled;

  /**
   * The read side is held while a task is adjusted and run, and the write side while the root
   * config is replaced, so a refresh waits for all running tasks and holds back new ones until it
   * is done.
   */
  private ReentrantReadWriteLock treeLock;

  public ChainEngineImpl(String treeId) {
    this.treeId = treeId;
    this.enabled = true;
    tree = new TreeImpl(treeId);
    handlers = new HandlerRegistryImpl();
    treeLock = new ReentrantReadWriteLock();
  }

  @Override 
  public final void execute(Task task, TaskCallback callback, CallContext callContext) {
    dispatch(task, callback, null, callContext);
  }

  @Override 
  public final <T> void executeGeneric(Task task, TaskCallback<T> callback, CallContext callContext) {
    dispatch(task, callback, null, callContext);
  }

  @Override 
  public final void executeWithBridge(Task task, TaskCallback callback,
                                      TaskScheduler bridgeTask, CallContext callContext) {
    dispatch(task, callback, bridgeTask, callContext);
  }

  /**
   * 分发任务：启用时交给调度器异步执行，否则在当前线程执行
   */
  public final void dispatch(Task task, TaskCallback callback,
                             TaskScheduler bridgeTask, CallContext callContext) {
    if (enabled) {
      final TaskScheduler finalTask;
      // A caller-supplied scheduler takes precedence; with null, the engine's own scheduler runs
      // the ExecuteTask, which performs the same initialize, lock and adjust steps as the other
      // branch.
      finalTask = bridgeTask != null ? bridgeTask : stackTracker;
      finalTask.schedule(new ExecuteTask(this, task, callback, callContext));
    } else {
      initializeTree();
      acquireReadLock();
      try {
        adjustTask(task, callback, callContext);
      } finally {
        releaseReadLock();
      }
    }
  }

  /**
   * 补全任务的树和目标节点后交给处理链执行
   */
  final <T> void adjustTask(Task<T> task, TaskCallback<T> bizCallback, CallContext context) {
    NodeConfig rootNode = tree.getRootConfig();
    // Without a root config there is nothing to route to, so the business callback, if present,
    // gets failure code "10012" and no handler runs.
    if (rootNode == null) {
      if (bizCallback != null) {
        bizCallback.onFailure(null, "10012", "tree rootNode is null");
      }
      return;
    }
    android.taobao.windvane.util.d_2.l(2, "IM_TreeEngineImpl", "begin adjustTask, task = " + task);
    Task<T> adjustTask;
    // Each missing field yields a new Task from create; for example, a task with no tree and no
    // target ends up with this engine's tree and, as its target, the code of that tree's message
    // node, or null if the tree has none.
    if (task.getTree() == null) {
      adjustTask = Task.create(task.getType(), tree, task.getTarget(), task.getData());
    } else {
      adjustTask = task;
    }
    if (adjustTask.getTarget() == null) {
      Node msgNode = adjustTask.getTree() != null ? adjustTask.getTree().getMessageConfig() : null;

      adjustTask = Task.create(adjustTask.getType(), adjustTask.getTree(),
          msgNode != null ? msgNode.getNodeCode() : null, adjustTask.getData());
    }
    // create never sets taskId, so the caller's id is copied onto whichever instance is finally
    // passed on.
    adjustTask.setTaskId(task.getTaskId());
    handlers.execute(adjustTask, bizCallback, context);
  }

  /**
   * 全量更新树
   */
  @Deprecated
  public final void refreshTree() {
    android.taobao.windvane.util.d_2.c("IM_TreeEngineImpl", "refreshTree. thread:", Thread.currentThread().getName());
    // Blocks until every read lock held by a running task is released.
    treeLock.writeLock().lock();
    try {
      android.taobao.windvane.util.d_2.l(2, "IM_TreeEngineImpl", "refreshTreeData. start...");
      NodeConfig nodeConfig = null;
      // Any exception from the provider lookup or JSON parsing is caught here and leaves
      // nodeConfig null, as does a missing provider, so the built-in default root below is used.
      try {
        ConfigurableInfoProvider provider = ConfigManager.getInstance().getConfigurableInfoProvider();
        if (provider != null) {
          String nodeTree = provider.getValue("message_tree_info_new", "data", "");
          //tree data 不能为空
          nodeTree = nodeTree != null && nodeTree.length() > 0 ? nodeTree :
              "{\"mergeTag\":\"1\",\"messageSyncMode\":0,\"needInit\":true,\"nodeCode\":{\"id\":\"1\"},\"sessionSyncMode\":2}";
          nodeConfig = JSON.parseObject(nodeTree, NodeConfig.class);
        }

      } catch (Exception e) {

      }
      if (nodeConfig == null) {
        nodeConfig = new NodeConfig();
        nodeConfig.setNodeCode(NodeCodes.DEFAULT_CODE);
        nodeConfig.setSessionSyncMode(2);
        nodeConfig.setMessageSyncMode(0);
        nodeConfig.setMergeTag("1");
      }
      try {
        // needInit follows the login state for treeId, and falls back to true if that check
        // throws.
        nodeConfig.setNeedInit(ConfigManager.getInstance().getLoginAdapter().isLogin(treeId));
      } catch (Exception e) {
        nodeConfig.setNeedInit(true);
      }

      tree.setRootConfig(nodeConfig);
    } catch (Exception e) {

    } finally {
      // This runs even when the refresh failed, so the first attempt always ends initialization
      // and the write lock is always released; a refresh started outside initialization leaves
      // state unchanged.
      if (state == INITIALIZING) {
        state = INITIALIZED;
      }
      treeLock.writeLock().unlock();
    }
  }

  @Deprecated
  public final void acquireReadLock() {
    treeLock.readLock().lock();
  }

  @Deprecated
  public final void releaseReadLock() {
    treeLock.readLock().unlock();
  }

  @Override public void setHandlerList(int taskType, Map<TaskHandler, HandlerFlag> handlers,
                                       List<TaskHandler> handlerList) {
    this.handlers.setHandlerList(taskType, handlers, handlerList);
  }

  @Override public Tree getTree() {
    return tree;
  }

  /**
   * Runs initializeTree on the Coordinator; since initializeTree only acts while state is 0, tasks
   * that arrive later just skip it.
   */
  public final void scheduleInit() {
    Coordinator.post(new BaseTask2() {
      @Override
      public final void execute() {
        initializeTree();
      }
    });
  }

  @Deprecated
  public final void initializeTree() {
    // Double-checked: the volatile read skips the monitor once state is 2. Inside the monitor only
    // the thread that sees 0 claims and runs the refresh; threads that were waiting find 2
    // afterwards and return.
    if (state != INITIALIZED) {
      synchronized (this) {
        if (state == INITIALIZE) {
          state = INITIALIZING;
          CallContext.create(treeId);
          refreshTree();
        }
      }
    }
  }

  public void setEventListener(EventListener eventListener) {
    this.eventListener = eventListener;
  }
}
