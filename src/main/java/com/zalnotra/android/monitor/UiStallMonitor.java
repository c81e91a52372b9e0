/*
 * Polls the main thread from a background HandlerThread. After start5, a handler ticks every
 * delayMs, and each tick copies the main thread's stack into an Exception. stop ends the polling
 * and quits the thread. After stop, start5 does nothing, so an instance runs only once.
 */
package com.zalnotra.android.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * A util to detect UI stall
 * A debug tool.
 */
public final class UiStallMonitor {

  private StallDetectHandler handler;
  private HandlerThread thread;
  /**
   * Volatile because stop writes it on the caller's thread while handleMessage reads it on the
   * monitor thread.
   */
  private volatile boolean stopped = false;
  private int delayMs = 10;

  public final void start5() {
    if(stopped) {
      return;
    }

    delayMs = 5;

    if (thread == null) {
      long t1 = System.currentTimeMillis();
      thread = new HandlerThread("UiHelperMonitor");
      thread.start();
      handler = new StallDetectHandler(thread.getLooper());
      // Only the first tick is queued here; handleMessage queues each later one.
      handler.sendEmptyMessageDelayed(0, 5);
    }
  }

  /**
   * stop UiStall detect thread
   */
  public final void stop() {
    long t1= System.currentTimeMillis();
    stopped = true;
    handler.removeMessages(0);
    thread.getLooper().quit();// cause thread quit, and then quit the dirty looper queue
    thread =null;
  }

  private final class StallDetectHandler extends Handler{

    Thread mainThread = Looper.getMainLooper().getThread();

    public StallDetectHandler(Looper looper) {
      super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (!stopped) {
        Exception e = new Exception("detect");
        e.setStackTrace(mainThread.getStackTrace());
        sendEmptyMessageDelayed(0, delayMs);
      }
    }
  }
}
