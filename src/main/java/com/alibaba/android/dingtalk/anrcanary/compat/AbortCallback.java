/*
 * Receives abort notifications from onAbortOccur, with the stack text and a flag.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

public interface AbortCallback {

  /**
   * Abort发生时回调.
   */
  void onAbort(String exceptionStacktrace, boolean success);
}
