/*
 * Counts how many entries of a payload's "data" object carry each "tag" and reports the counts as
 * a single exposure event. It is built and posted to a thread pool by
 * OrderListEventTracker.postModulesRendered. The task keeps the payload reference it was given and
 * reads it only when run. Any exception inside run is swallowed, so a bad payload results in no
 * event rather than a crash on the pool thread.
 */
package com.zalnotra.android.order_manager.orderlist.track;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 统计 data 中各模块 tag 的数量并上报。
 */
final class ModuleRenderTrackTask implements Runnable {
    final JSONObject payload;
    final String type;
    final String scene;

    ModuleRenderTrackTask(String type, String scene, JSONObject payload) {
        this.payload = payload;
        this.type = type;
        this.scene = scene;
    }

    @Override
    public final void run() {
        try {
            // A null payload throws here and is swallowed by the outer catch. A missing "data"
            // object sends nothing.
            if (payload.getJSONObject("data") != null) {
                // Counts are kept as strings because the params map passed to the exposure event
                // is String to String. The "module_" prefix keeps tag keys apart from the "type"
                // key.
                HashMap<String, String> params = new HashMap();
                params.put("type", this.type);
                JSONObject data = payload.getJSONObject("data");
                Iterator<Object> iterator = data.values().iterator();
                while (iterator.hasNext()) {
                    Object tmp = iterator.next();
                    // Values that are not JSON objects, or that have no "tag", are ignored and
                    // never counted.
                    if (tmp instanceof JSONObject &&
                            ((JSONObject) tmp).getString("tag") != null) {
                        String string = ((JSONObject) tmp).getString("tag");
                        // Example: three entries tagged "shop", "item" and "item" end as
                        // module_shop="1" and module_item="2". Each repeat reads the previous
                        // count and adds 1.
                        int i = 1;
                        if (params.containsKey("module_" + string)) {
                            try {
                                String tmpString = params.get("module_" + string);
                                i += Integer.parseInt(tmpString);
                            } catch (NumberFormatException e) {
                            }
                        }
                        params.put("module_" + string, "" + i);
                    }
                }
                // The event is sent once, after every entry has been counted, carrying type plus
                // one module_ key per distinct tag.
                OrderTrackHelper.sendExposureEvent(this.scene, "/lazada_order_mgt.order_list.modules_will_render", params);
            }
        } catch (Exception e) {
        }
    }
}
