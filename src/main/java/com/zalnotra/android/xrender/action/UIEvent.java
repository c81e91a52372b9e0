/*
 * A UI operation that can run, handle back presses and close.
 */
package com.zalnotra.android.xrender.action;

import com.zalnotra.android.xrender.component.RootContainer;

/**
 * 表示一个前端界面的操作事件
 */
public interface UIEvent {
  void execute();

  boolean handleBack(RootContainer root);

  void close();
}
