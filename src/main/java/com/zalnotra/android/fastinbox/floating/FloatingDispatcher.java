/*
 * Routes a floating-message JSON payload to the handler registered for its bizType, passing only
 * the nested data object.
 */
package com.zalnotra.android.fastinbox.floating;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.permission.ReminderFloatingHandler;

import java.util.HashMap;

public final class FloatingDispatcher {

  private final HashMap handlers = new HashMap();
  {
    handlers.put("reminder", new ReminderFloatingHandler());
  }

  /**
   * A payload is dropped silently when its bizType has no handler, as for anything but reminder,
   * or when it lacks a data object.
   */
  public final void dispatch(String json) {
    JSONObject jsonObject = JSON.parseObject(json);
    String type = jsonObject.getString("bizType");

    FloatingHandler handler = (FloatingHandler)handlers.get(type);
    if (handler == null) {
      return;
    }

    JSONObject data = jsonObject.getJSONObject("data");
    if (data == null) {
      return;
    }
    handler.handle(data);
  }
}
