/*
 * Thread pool that gives each worker an adjustable Java thread priority just before it runs a
 * task, so a priority change reaches workers on their next task.
 */
package com.zalnotra.android.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPoolExecutor with modifiable priority
 */
public final class PriorityThreadPoolExecutor extends ThreadPoolExecutor {
  /**
   * The default of 5 equals Thread.NORM_PRIORITY.
   */
  private int priority = 5;

  public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, TimeUnit unit,
      LinkedBlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
      ThreadPoolExecutor.DiscardOldestPolicy handler) {
    // Idle threads beyond the core size time out after 120 of the given unit.
    super(corePoolSize, maximumPoolSize, 120L, unit, workQueue, threadFactory, handler);
  }

  public final void setPriority(int priority) {
    this.priority = priority;
  }

  // before execute, change thread priority
  @Override protected final void beforeExecute(Thread t, Runnable r) {
    t.setPriority(priority);
    super.beforeExecute(t, r);
  }
}
