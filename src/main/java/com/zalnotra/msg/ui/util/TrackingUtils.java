/*
 * Sends a control analytics event for a page through the default tracker. A non-empty spm is first
 * copied into the properties, and ARG1 is set to the control name on the built map.
 */
package com.zalnotra.msg.ui.util;

import android.text.TextUtils;

import com.alibaba.analytics.core.model.LogField;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public final class TrackingUtils {

    public static void sendControlEvent(String page, String controlName, HashMap<String, String> properties, String spm) {
        // A non-empty spm is written into the caller's own map; a new map is created only when
        // none was passed.
        if (!TextUtils.isEmpty(spm)) {
            if (properties == null) {
                properties = new HashMap<>();
            }
            properties.put("spm", spm);
        }
        UTHitBuilders.UTHitBuilder build = new UTHitBuilders.UTControlHitBuilder(page, controlName);
        build.setProperties(properties);
        Map<String, String> dataMap = build.build();
        dataMap.put(LogField.ARG1.toString(), controlName);
        UTAnalytics.getInstance().getDefaultTracker().send(dataMap);
    }

}
