/*
 * Lets the host load the native library itself in place of System.loadLibrary.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

public interface PreloadCallback {

  /**
   * 外提so预加载接口
   */
  void onPreload();
}
