/*
 * Loads the epss native library and reaches it through one native entry point chosen by an integer
 * command: init runs command 1 with a Context, getParam command 2 with the keys and params. A
 * static flag forces init first; both methods lock the class.
 */
package com.zalnotra.epss;

import android.content.Context;

import java.util.Map;

public class Epss {
  private static boolean initialized;

  public static native Object nativeInterface(int cmd, Object... args);

  /**
   * 通过 native 接口获取参数，出错时返回异常信息
   */
  public static synchronized String getParam(int appKey, String secretKey, Map<String, String> params) {
    if (!initialized) {
      throw new RuntimeException("epss not initialized");
    }
    String headParams;
    try {
      // A failed call and a non-String result both end in the catch.
      headParams = (String) nativeInterface(2, appKey, secretKey, params);
    } catch (Exception e) {
      headParams = e.getMessage();
    }
    return headParams;
  }

  /**
   * 加载 so 并初始化 native 层
   * @return 是否已初始化
   */
  public static synchronized boolean init(Context context) {
    if (!initialized) {
      if (context == null) {
        throw new RuntimeException("context can't be null");
      }

      try {
        System.loadLibrary("epss");
      } catch (final Throwable t) {
        throw new RuntimeException("epss so load failed", t);
      }

      try {
        nativeInterface(1, context);
      } catch (final Throwable t) {
        throw new RuntimeException("epss init failed", t);
      }
      // Set only after both steps succeed, so a failed init can be retried; once set, later calls
      // skip the context check.
      initialized = true;
    }
    return initialized;
  }
}
