/*
 * Describes the event a task waits for: an action name plus expected result values, checked
 * against a TriggerEvent by match; triggerKey plays no part in matching.
 */
package com.zalnotra.aios.base.task.trigger;

import android.text.TextUtils;

import com.zalnotra.aios.base.core.IDataObject;

import java.util.Map;

/**
 * 表示一个目标事件，只有当事件满足期望的匹配结果时才触发
 */
public class Trigger implements IDataObject {
  /**
   * 事件的关键字，主要用于标记 trigger
   */
  public String triggerKey;
  /**
   * 期望处理触发器事件的 action
   */
  public String triggerAction;
  /**
   * 期望的匹配结果
   */
  public Map<String, String> params;

  public String toString() {
    return "Trigger{" +
        "key='" + triggerKey + '\'' +
        ", action=" + triggerAction +
        '}' + "@" + Integer.toHexString(hashCode());
  }

  /**
   * 从 event 的执行结果中获取正确返回
   * 匹配逻辑:
   * 1. triggerAction == event.actionName
   * 2. params.key == result.key && params.value == result.value
   */
  public boolean match(TriggerEvent result) {
    if (result == null || TextUtils.isEmpty(result.actionName)) {
      return false;
    }

    if (!TextUtils.equals(triggerAction, result.actionName)) {
      return false;
    }

    // Expected params are a subset check: each configured key must equal the event's value and
    // extra event keys are ignored, while a null or empty map matches any event with the same
    // action.
    if (params != null && !params.isEmpty()) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        // A key missing from the event yields null, which equals only a null expected value; e.g.
        // {"status":"ok"} matches {"status":"ok","id":"1"}.
        if (!TextUtils.equals(entry.getValue(), result.params.get(entry.getKey()))) {
          return false;
        }
      }
    }
    return true;
  }
}
