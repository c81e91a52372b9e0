/*
 * Starts one background-priority HandlerThread when the class loads and wraps its Looper in the
 * single shared MemWatcherHandler that getHandler returns.
 */
package com.zalnotra.android.nexp.memory.watcher;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import org.jetbrains.annotations.NotNull;

public final class WatcherHandlerHolder {
  private static final @NotNull MemWatcherHandler handler;

  static {
    HandlerThread watcherThread = new HandlerThread("NExpMemWatcherHandler", Process.THREAD_PRIORITY_BACKGROUND);
    watcherThread.start();
    // getLooper waits until the started thread has prepared its looper, which is why start comes
    // first.
    Looper looper = watcherThread.getLooper();
    handler = new MemWatcherHandler(looper);
  }

  public static @NotNull MemWatcherHandler getHandler() {
    return handler;
  }
}
