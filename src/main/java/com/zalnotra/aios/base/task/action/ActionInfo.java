/*
 * Plain data record naming an action and carrying the JSON parameters it needs.
 */
package com.zalnotra.aios.base.task.action;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.core.IDataObject;

/**
 * 表示一个具体负责执行的 Action 信息
 */
public class ActionInfo implements IDataObject {
  /**
   * action name
   */
  public String actionName;
  /**
   * 当前 action 需要的参数
   */
  public JSONObject params;

  /**
   * Ends with "@" and the hash code in hex, so instances with equal fields can be told apart in
   * logs.
   */
  public String toString() {
    return "Action{" +
        "actionName='" + actionName + '\'' +
        ", params=" + params +
        '}' + "@" + Integer.toHexString(hashCode());
  }
}
