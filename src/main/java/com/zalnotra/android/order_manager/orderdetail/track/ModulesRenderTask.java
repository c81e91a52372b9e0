/*
 * Counts, on a background pool, how many modules of each tag a render payload holds, and sends the
 * counts as one exposure event. Each entry of the payload's data object that is a JSON object with
 * a tag adds one to its module_<tag> key, and the event type rides along under type.
 */
package com.zalnotra.android.order_manager.orderdetail.track;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class ModulesRenderTask implements Runnable {

  final JSONObject payload;
  final String eventType;
  final String pageName;

  ModulesRenderTask(String eventType, String pageName, JSONObject payload) {
    this.payload = payload;
    this.eventType = eventType;
    this.pageName = pageName;
  }

  @Override
  public final void run() {
    // Any failure, including a null payload, is swallowed and no event is sent.
    try {
      if (payload.getJSONObject("data") != null) {
        Map<String, String> arg = new HashMap<>();

        arg.put("type", eventType);
        Iterator<Object> it = payload.getJSONObject("data").values().iterator();
        while (it.hasNext()) {
          Object module = it.next();
          if ((module instanceof JSONObject) && ((JSONObject) module).getString("tag") != null) {
            String tag = ((JSONObject) module).getString("tag");
            // Counts are kept as strings in the event map, so each repeat parses and bumps the
            // stored value. For example, tags a, a, b give module_a=2 and module_b=1.
            int count = 1;
            if (arg.containsKey("module_" + tag)) {
              try {
                count = Integer.parseInt(arg.get("module_" + tag));
                count++;
              } catch (NumberFormatException e) {
                // do nothing
              }
            }
            arg.put("module_" + tag, "" + count);
          }
        }
        OrderTrackHelper.sendExposureEvent(pageName,
                                           "/lazada_order_mgt.order_detail.modules_will_render",
                                           arg);
      }
    } catch (Exception e) {
      return;
    }
  }

}
