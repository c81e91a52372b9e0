/*
 * A hook with a single no-argument execute method.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

public interface TaskCallback {

  void execute();
}
