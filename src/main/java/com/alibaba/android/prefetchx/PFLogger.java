/*
 * Debug-only logging helpers: the log methods of the nested loggers join their varargs with
 * PrefetchUtils.joinToString and hand the text to the static log, while error calls go to
 * logError. logError turns only the first throwable into a stack trace string through
 * getStackTraceString. Every log and logVerbose method first checks PrefetchUtils.isDebuggable and
 * returns at once when the app is not debuggable. ThreadLogger additionally puts the current
 * thread's id and name before the message.
 */
package com.alibaba.android.prefetchx;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class PFLogger {

  /**
   * member BasicLogger
   */
  public static final class BasicLogger {

    /**
     * Returns before joining when the app is not debuggable, so no string is built in
     * non-debuggable builds.
     */
    public static void log(Object... messages) {
      if (!PrefetchUtils.isDebuggable()) {
        return;
      }
      PFLogger.log(PrefetchUtils.joinToString(messages));
    }

    /**
     * Passes the throwables straight to PFLogger.logError; the error path has no debuggable check.
     */
    public static void logError(Throwable... throwables) {
      PFLogger.logError(throwables);

    }
  }

  /**
   * member SimpleLogger
   */
  public static final class SimpleLogger {

    public static void log(Object... messages) {
      if (!PrefetchUtils.isDebuggable()) {
        return;
      }
      PFLogger.log(PrefetchUtils.joinToString(messages));
    }

    public static void logError(Throwable... throwables) {
      PFLogger.logError(throwables);

    }
  }

  /**
   * member ThreadLogger
   */
  public static final class ThreadLogger {

    public static void log(Object... messages) {
      if (!PrefetchUtils.isDebuggable()) {
        return;
      }
      // The prefix holds the current thread id and name, separated by " - " and closed by "] ",
      // and is placed before the joined messages.
      String prefix = "";
      if (PrefetchUtils.isDebuggable()) {
        prefix = com.ali.ha.fulltrace.a_2.a("")
            .append(Thread.currentThread().getId())
            .append(" - ")
            .append(Thread.currentThread().getName())
            .append("] ")
            .toString();
      }
      PFLogger.log(com.ali.ha.fulltrace.a_2.a(prefix).append(PrefetchUtils.joinToString(
          messages)).toString());
    }

    public static void logVerbose(Object... messages) {
      if (!PrefetchUtils.isDebuggable()) {
        return;
      }
      String prefix = "";
      if (PrefetchUtils.isDebuggable()) {
        prefix = com.ali.ha.fulltrace.a_2.a("")
            .append(Thread.currentThread().getId())
            .append(" - ")
            .append(Thread.currentThread().getName())
            .append("] ")
            .toString();
      }
      String message =
          com.ali.ha.fulltrace.a_2.a(prefix).append(PrefetchUtils.joinToString(messages))
              .toString();
      if (PrefetchUtils.isDebuggable()) {
        PrefetchUtils.joinToString(message);
      }

    }

    public static void logError(String message, Throwable... throwables) {
      String prefix = "";
      if (PrefetchUtils.isDebuggable()) {
        prefix = Thread.currentThread().getId() + " - " + Thread.currentThread().getName() + "] ";
      }
      PFLogger.logError(throwables);

    }
  }

  /**
   * 打印方法，非调试模式下直接返回
   *
   * @param messages the messages
   */
  public static void log(Object... messages) {
    if (!PrefetchUtils.isDebuggable()) {
      return;
    }
    PrefetchUtils.joinToString(messages);

  }

  /**
   * Gets stack trace string.
   *
   * @param t the t
   * @return the stack trace string
   */
  public static String getStackTraceString(@Nullable Throwable t) {
    // A null throwable yields the empty string without creating any writers.
    String st = "";
    if (t == null) {
      return st;
    }
    StringWriter stringWriter = null;
    PrintWriter printer = null;

    try {
      stringWriter = new StringWriter();
      printer = new PrintWriter(stringWriter);
      t.printStackTrace(printer);
      printer.flush();
      stringWriter.flush();
    } finally {
      if (stringWriter != null) {
        try {
          stringWriter.close();
        } catch (IOException ignore) {
          // ignore
        }
      }
      if (printer != null) {
        printer.close();
      }
    }
    // Reading the buffer after close works because closing a StringWriter has no effect on its
    // contents.
    st = stringWriter.toString();
    return st;
  }

  /**
   * Builds the stack trace string of the first throwable, if any.
   *
   * @param throwables the throwables
   */
  public static void logError(Throwable... throwables) {
    // Only the first throwable is used; an empty array or a null first element does nothing.
    if (throwables.length > 0 && throwables[0] != null) {
      getStackTraceString(throwables[0]);
    }
  }
}
