/*
 * Lazily created singleton that owns one fixed-size pool for splash work, three threads by
 * default, with an unbounded queue so extra tasks wait instead of being rejected. Tasks extending
 * PriorityRunnable have their priority applied to the worker thread just before they run, and the
 * priority is reset to normal afterwards. The thread factory numbers each thread's name and keeps
 * threads non-daemon. Core threads may time out after 30 idle seconds.
 */
package com.zalnotra.android.splash.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理类 用于控制线程并发加载数量 控制线程优先级
 */
public class ThreadPoolManager {

  /**
   * Mirrors the pool's core and maximum size, which are always set to the same value; after
   * construction only setMaxConcurrentCount changes it.
   */
  private int maxConcurrentCount = 3;
  private ThreadPoolExecutor executor;

  private static volatile ThreadPoolManager instance;

  private ThreadPoolManager() {
    executor = new ThreadPoolExecutor(maxConcurrentCount,
        maxConcurrentCount,
        30,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(),
        new NamedThreadFactory()) {
      @Override
      protected void beforeExecute(Thread t, Runnable r) {
        if (r instanceof PriorityRunnable) {
          // Thread.setPriority throws for values outside 1..10, so a PriorityRunnable's priority
          // must stay in that range.
          t.setPriority(((PriorityRunnable) r).priority);
        }
        super.beforeExecute(t, r);
      }

      @Override
      protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (r instanceof PriorityRunnable) {
          // Pool threads are reused, so the priority returns to NORM_PRIORITY (5) to keep it from
          // carrying over to the next plain task.
          Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        }
      }
    };
    // Without this, the three core threads would stay alive while the pool sits idle.
    executor.allowCoreThreadTimeOut(true);
  }

  public static ThreadPoolManager getInstance() {
    if (instance == null) {
      synchronized (ThreadPoolManager.class) {
        if (instance == null) {
          instance = new ThreadPoolManager();
        }
      }
    }
    return instance;
  }


  public ThreadPoolExecutor getExecutor() {
    return executor;
  }


  public int getMaxConcurrentCount() {
    return maxConcurrentCount;
  }


  /**
   * Values below 1 are ignored. The core and maximum sizes both change to the new value.
   */
  public void setMaxConcurrentCount(int maxConcurrentCount) {
    if (maxConcurrentCount >= 1) {
      // The order matters because the executor refuses a maximum below the core size. When
      // growing, the maximum is raised first; when shrinking, the core is lowered first. E.g. 3→5
      // sets max 5 then core 5; 3→2 sets core 2 then max 2.
      if (maxConcurrentCount > this.executor.getMaximumPoolSize()) {
        this.executor.setMaximumPoolSize(maxConcurrentCount);
        this.executor.setCorePoolSize(maxConcurrentCount);
      } else {
        this.executor.setCorePoolSize(maxConcurrentCount);
        this.executor.setMaximumPoolSize(maxConcurrentCount);
      }
      this.maxConcurrentCount = maxConcurrentCount;
    }
  }


  /**
   * The priority is applied to the pool thread just before this runnable runs, and the thread
   * returns to normal priority after it finishes.
   */
  public abstract static class PriorityRunnable implements Runnable {

    /**
     * The default 5 equals Thread.NORM_PRIORITY.
     */
    int priority = 5;

    public PriorityRunnable() {
    }

    public PriorityRunnable(int priority) {
      this.priority = priority;
    }
  }

  final static class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final String namePrefix;

    NamedThreadFactory() {
      SecurityManager s = System.getSecurityManager();
      // Uses the security manager's thread group when one is installed, and otherwise the creating
      // thread's group.
      group = (s != null) ? s.getThreadGroup() :
          Thread.currentThread().getThreadGroup();
      namePrefix = "splash_task" +
          "-thread-";
    }

    public final Thread newThread(Runnable r) {
      // A stack size of 0 lets the VM choose. Names run splash_task-thread-1, -2 and so on, in
      // creation order.
      Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
      if (r instanceof PriorityRunnable) {
        t.setPriority(((PriorityRunnable) r).priority);
      }
      // New threads inherit daemon status from their creator, so the flag is cleared explicitly.
      if (t.isDaemon()) {
        t.setDaemon(false);
      }
      return t;
    }
  }
}
