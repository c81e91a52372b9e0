package com.zalnotra.android.monitor;

/**
 * A tracer to trace the method runs in the thread
 */
public interface MethodTracer {

  /**
   * 开始一轮方法trace
   */
  void startTrace(String name);

  /**
   * 结束当前的trace;在调用startTrace之后调用此方法
   */
  void stopTrace();
}
