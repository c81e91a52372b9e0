/*
 * Routes runnables to the main-thread handler, to two background handlers, or to pooled executors
 * chosen by a byte pool type. The background and IO handlers live in holder classes, so each one
 * is built only when its holder is first used. The main handler is built when TaskExecutor itself
 * initializes. postBgNamed wraps work in a StatisticRunnable, so the listener set by
 * setStatisticListener sees its start and end.
 */
package com.zalnotra.android.threadpool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.taobao.windvane.jsbridge.api.e_2;

import com.zalnotra.android.task.OnStatisticListener;

/**
 * Task executor.
 */
public class TaskExecutor {
  private static Handler mainHandler;

  public static Handler getBgHandler() {
    return BgHandlerHolder.handler;
  }

  private static final class BgHandlerHolder {
    private static Handler handler;
    static {
      HandlerThread thread = e_2.a("TaskExecutor bgthread");
      handler = new Handler(thread.getLooper());
    }

  }

  public static Handler getIOHandler() {
    return IoHandlerHolder.handler;
  }

  private static final class IoHandlerHolder {
    private static Handler handler;
    static {
      HandlerThread thread = e_2.a("IO handler");
      handler = new Handler(thread.getLooper());
    }

  }

  public static Handler getUiHandler() {
    return mainHandler;
  }
  static {
    mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * StatisticRunnable reads this at run time; while it is null, wrapped tasks run without
   * reporting.
   */
  static OnStatisticListener statisticListener = null;

  /**
   * Task excute on the background handler thread, reported to the statistic listener
   * @param runnable
   * @param name
   */
  public static void postBgNamed(Runnable runnable, String name) {
    Runnable statisticRunnable = new StatisticRunnable(runnable, name);
    getBgHandler().post(statisticRunnable);
  }

  public static void postBg(Runnable runnable) {
    getBgHandler().post(runnable);
  }

  /**
   * The delay comes before the runnable here, the reverse of Handler.postDelayed's argument order.
   */
  public static void postBgDelayed(int delayMillis, Runnable runnable) {
    getBgHandler().postDelayed(runnable, delayMillis);
  }

  public static void removeBgCallbacks(Runnable runnable) {
    getBgHandler().removeCallbacks(runnable);
  }
  /**
   * submit the runable, PoolType GLOBAL is used
   * @param r
   */
  public static void submitGlobal(Runnable r) {
    // submit wraps the task in a Future that is discarded, so an exception the task throws stays
    // in that Future and never reaches the worker thread.
    selectPool((byte) 1).submit(r);
  }

  public static void postIO(Runnable runnable) {
    getIOHandler().post(runnable);
  }

  public static void postIODelayed(int delayMillis, Runnable runnable) {
    getIOHandler().postDelayed(runnable, delayMillis);
  }

  public static void executeOnPool(byte poolType, Runnable runnable) {
    // Unlike submit in submitGlobal, execute lets an exception thrown by the task reach the pool's
    // worker thread.
    selectPool(poolType).execute(runnable);
  }

  /** Same as executeOnPool. */
  public static void execute(byte poolType, Runnable runnable) {
    executeOnPool(poolType, runnable);
  }

  /** Runs the task on the global pool (pool type 1). */
  public static void execute(Runnable runnable) {
    executeOnPool((byte) 1, runnable);
  }

  public static void postUi(Runnable runnable) {
    mainHandler.post(runnable);
  }

  public static void postUiDelayed(int delayMillis, Runnable runnable) {
    mainHandler.postDelayed(runnable, delayMillis);
  }

  public static void removeUiCallbacks(Runnable runnable) {
    mainHandler.removeCallbacks(runnable);
  }

  public static void postUiAtFront(Runnable runnable) {
    // Runs ahead of messages already queued on the main looper.
    TaskExecutor.mainHandler.postAtFrontOfQueue(runnable);
  }

  /**
   * @param poolType 1 for GLOBAL, 2 for I/O, 3 for NETWORK, any other value for GLOBAL.
   */
  private static PriorityThreadPoolExecutor selectPool(byte poolType) {
    // Pool type 2 also resolves to the global pool, because ThreadPoolFactory.getIOThreadPool
    // returns it.
    switch(poolType) {
      case 1: {
        return ThreadPoolFactory.getGlobalThreadPool();
      }
      case 2: {
        return ThreadPoolFactory.getIOThreadPool();
      }
      case 3: {
        return ThreadPoolFactory.getNetworkThreadPool();
      }
      default: {
        return ThreadPoolFactory.getGlobalThreadPool();
      }
    }
  }

  public static void setStatisticListener(OnStatisticListener listener) {
    // A new listener applies to StatisticRunnables that have not yet started; null turns reporting
    // off.
    TaskExecutor.statisticListener = listener;
  }
}
