/*
 * Runs a set of child DAG tasks as one unit that finishes once its watched tasks have finished.
 * execute does one of three things: it runs at once when there are no pre tasks, blocks the
 * calling thread on a CountDownLatch until the pre tasks signal or the timeout passes, or, when
 * not blocking, only marks the group as waiting. notifyNextTaskExecute later posts waiting
 * non-blocking successors to the UI handler once their last pre task is removed. run starts every
 * child through dispatchGroup, and childListener calls finish when the last watched task leaves
 * addedTasks. evaluation walks the children recursively and rejects a group passed as its own
 * parent.
 */
package com.zalnotra.android.task;

import android.os.SystemClock;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.monitor.TimeoutTraceHelper;
import com.zalnotra.android.monitor.TraceMonitor;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.launcher.usertrack.TaskTracker;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TaskGroup extends DagTask {
  /**
   * Told about a group's events, such as the launch group having been made.
   */
  public interface TaskGroupListener {
    void onTaskGroupEvent(TaskGroup taskGroup);
  }

  // 所有子任务维护
  private LinkedList<DagTask> childTasks = new LinkedList<>();

  // 正在执行的子任务
  private HashSet<DagTask> addedTasks = new HashSet<>();

  // 等待所有前置任务完成的计数器
  private volatile CountDownLatch latch;

  // 等待前置任务的超时时间（毫秒），0 表示一直等待
  private int blockTimeout = 1000;

  /**
   * 子任务监听器, 子任务执行完成后, 在addedTasks维护的数据中删除, 当addedTasks中没有了任务后对group任务finish
   */
  private TaskListener childListener =
      new TaskListener() {
        @Override
        public final void onTaskFinished(DagTask task) {
          // Locking addedTasks makes the removal and the emptiness check one step, so two children
          // finishing together cannot both see a non-empty set and miss the finish.
          synchronized (addedTasks) {
            addedTasks.remove(task);
            if (addedTasks.isEmpty()) {
              finish();
            }
          }
        }
      };

  /**
   * Reports the start to the statistic listener and the trace helper, moves the group to state 2,
   * then either finishes an empty group or calls execute(null) on each child in the order it was
   * added.
   */
  static void dispatchGroup(TaskGroup taskGroup) {
    if (taskGroup.mStatisticListener != null) {
      taskGroup.mStatisticListener.onTaskStart(taskGroup.mStatisticName);
    }

    if (taskGroup.mTraceHelper != null) {
      taskGroup.mTraceHelper.startTrace(taskGroup.mStatisticName);
    }

    taskGroup.updateState((byte) 2);
    taskGroup.updateThreadName();
    // An empty group has no child to run, so it finishes here instead of waiting.
    if (taskGroup.childTasks.isEmpty()) {
      taskGroup.finish();
    } else {
      for (DagTask childTask : taskGroup.childTasks) {
        childTask.execute(null);
      }
    }
  }

  /**
   * Watch a task; the group finishes once all watched tasks have finished.
   */
  final void addWatchedTask(DagTask task) {
    // The contains check keeps childListener from being registered a second time for a task that
    // is already watched.
    if (!addedTasks.contains(task)) {
      addedTasks.add(task);
      task.addTaskListener(childListener);
    }
  }

  /**
   * Add child task
   */
  public final void addChildTask(DagTask task) {
    childTasks.add(task);
  }

  /**
   * Finish Task-Group excute.
   */
  @Override
  final synchronized void destoryTask() {
    // Parent teardown runs first, then the child list is emptied so the group keeps no children
    // after destruction.
    super.destoryTask();
    childTasks.clear();
  }

  /**
   * if set <code>false</code>, group task does not block the calling thread waiting for its pre tasks.
   *
   * @param b
   */
  public final void setBlockWaitingPreTask(boolean b) {
    mBlockWaitingPreTask = b;
  }

  @Override
  public final void evaluation(TaskGroup parent) {
    // An already evaluated group returns at once, so a repeated call does not walk its children
    // again.
    if (mIsEvaluationed) return;

    if (parent == this) {
      throw new RuntimeException("Task group is cicle!");
    } else if (parent != null) {
      super.evaluation(parent);
    } else {
      // With no parent the group is a root: it marks itself evaluated and reports statistics under
      // its own task name.
      mIsEvaluationed = true;
      mStatisticName = mTaskName;
    }

    for (DagTask dagTask : childTasks) {
      dagTask.evaluation(this);
    }
  }

  public final void disableBlockTimeout(){
    // With a zero timeout, execute waits on the latch with no time limit.
    blockTimeout = 0;
  }

  @Override
  final boolean isGroup() {
    return true;
  }
  /**
   * @param name      the task name
   */
  public TaskGroup(String name) {
      super(name);
  }

  public TaskGroup(String name, OnStatisticListener priorityTag, boolean trace) {
    super(name,priorityTag);
    // With timeout tracing enabled the group uses a 5000 ms timeout helper (trace type 1);
    // otherwise it uses a sampling tracer (trace type 2).
    if(trace) {
      if (!TraceMonitor.isTimeoutTraceEnabled()) {
        mTraceHelper = new com.zalnotra.android.monitor.SamplingMethodTracer(0);
        mTraceType = 2;
      } else {
        mTraceType = 1;
        mTraceHelper = new TimeoutTraceHelper(5*1000);
      }
    } else {
      mTraceHelper = null;
    }
  }

  @Override
  final void notifyNextTaskExecute() {
    // Blocking successors are skipped here. For each other successor, this group is removed from
    // its pre-task set under that set's lock, and the successor is posted only when this removal
    // emptied the set.
    if(mNextTasks.size() > 0){
      for(DagTask task : mNextTasks){
        if(!(task.mBlockWaitingPreTask)){
          if(task.mPreTasks.size() > 0){
            boolean ready;
            synchronized (task.mPreTasks) {
              // remove returns false if this group was already removed, so a repeated notification
              // cannot post the same successor twice.
              ready = task.mPreTasks.remove(this) && task.mPreTasks.isEmpty();
            }
            if (ready) {
              TaskExecutor.postUi(new TaskExecuteRunnable(task));
            }
          }

        }
      }
    }
  }

  /**
   * Task excute flow control.
   *
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run() {
    // The start time is taken before dispatchGroup, so the tracked duration includes dispatching
    // the children.
    long startTime = System.currentTimeMillis();
    dispatchGroup(this);
    // A tracking failure is reported and swallowed so it cannot disturb the group that was already
    // dispatched.
    try {
      //track task
      TaskTracker.trackTask(startTime, this, 0);
    } catch (Throwable t) {
      MrvLogger.reportException("launcher", "TaskLancet.run", t);
    }

  }
  @Override
  public final void execute() {
    // State 0 means not yet executed; a non-blocking group waiting in state 1 may be executed
    // again, and any other second execute call throws instead of running the group twice.
    if (mTaskState != 0 && (mTaskState != 1 || mBlockWaitingPreTask)) {
      throw new RuntimeException("Current task has already executed! task name=" + mTaskName + " task state=" + mTaskState);
    }
    if(mPreTasks.isEmpty()){
      run();
    }
    else if (mBlockWaitingPreTask) {
      // 创建等待所有前置任务CountDownLatch
      if (latch == null) {
        // The latch is created once and sized to the pre-task count. Example: with 3 pre tasks,
        // one already in state 3, the latch counts down to 2 and waits on the other two through
        // their doneSignal.
        latch = new CountDownLatch(mPreTasks.size());
      }

      for (DagTask d : mPreTasks) {
        if (d.mTaskState == 3) {
          latch.countDown();
        } else {
          d.doneSignal = latch;
        }
      }

      SystemClock.uptimeMillis();

      // 阻塞当前线程，等待前置任务执行完毕
      updateState((byte) 1);

      try {
        // Waits up to blockTimeout ms (1000 by default). After a timeout or an interrupt the group
        // still runs, because the pre tasks are then cleared and run is called regardless.
        if(blockTimeout > 0){
          latch.await(blockTimeout, TimeUnit.MILLISECONDS);
        } else {
          latch.await();
        }

      } catch (InterruptedException e) {
        e.getMessage();
      }
      if(mPreTasks.size()>0){
        mPreTasks.clear();
      }

      SystemClock.uptimeMillis();

      run();

    }
    else {
      // A non-blocking group with pending pre tasks only enters state 1; it is started later when
      // a predecessor's notifyNextTaskExecute posts it to the UI thread.
      updateState((byte) 1);
    }
  }

}
