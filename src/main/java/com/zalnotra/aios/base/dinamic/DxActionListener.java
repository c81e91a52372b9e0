/*
 * Single-method callback receiving an action as a JSON object plus a title-tracking string.
 */
package com.zalnotra.aios.base.dinamic;

import com.alibaba.fastjson.JSONObject;

public interface DxActionListener {
  /**
   * 处理容器的事件回调
   *
   * @param actionUrl 跳转链接
   */
  void onDxAction(JSONObject actionUrl,String titleTrack);
}
