package com.zalnotra.aios.base.dinamic;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives events raised inside a rendered DX card.
 */
public interface DxEventListener {
  /**
   * 处理容器的事件回调
   *
   * @param widgetId 原本触发事件的widgetId
   * @param eventName 原本触发事件的eventName
   * @param args  原本触发事件携带的参数
   */
  void onDxEvent(String widgetId, String eventName, JSONObject args);
}
