/*
 * Carries an action's name and its string result values, the input that Trigger.match compares
 * against.
 */
package com.zalnotra.aios.base.task.trigger;

import com.zalnotra.aios.base.core.IDataObject;

import java.util.Map;

/**
 * 表示一个具体的事件，当前主要包含事件名称和事件中的相关参数
 */
public class TriggerEvent implements IDataObject {
  /**
   * 执行的 action 的名称
   */
  public String actionName;
  /**
   * 执行 action 的结果数据
   */
  public Map<String, String> params;

  public String toString() {
    return "TriggerEvent{" +
        "actionName='" + actionName + '\'' +
        ", params=" + params +
        '}' + "@" + Integer.toHexString(hashCode());
  }

  /**
   * Stores the given map reference itself, so later changes to that map are seen through the
   * event; null params stay null.
   */
  public static TriggerEvent create(String actionName, Map<String, String> params) {
    TriggerEvent result = new TriggerEvent();
    result.actionName = actionName;
    result.params = params;
    return result;
  }
}
