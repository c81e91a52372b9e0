/*
 * Registers exposure tracking on a view when a Dinamic template binds its event data. The data
 * must be a list of at least three strings. Entry 1 and entry 0 are passed, in that order, as the
 * second and third arguments of setExposureTag. Entry 2 is stored as "trackInfo", and later
 * "key=value" entries become extra properties.
 */
package com.zalnotra.android.chameleon.template.dinamic.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

public final class ExposureEventHandler extends AbsDinamicEventHandler {

    @Override
    public final void prepareBindEvent(View view, Object data, Object extra) {
        AppLogger.debug("laExposure", "prepareBindEvent: data: " + data + " org: " + extra);

        // Non-list data and lists shorter than three entries register nothing.
        if (data instanceof ArrayList) {
            ArrayList<String> list = (ArrayList<String>) data;
            if (list.size() == 0) {
                return;
            }

            try {
                if (list.size() < 3) {
                  return;
                }
                final String size = list.get(0);
                final String x = list.get(1);
                String y = list.get(2);
                final HashMap<String, String> u = new HashMap<>();
                if (list.size() > 3) {
                    for (int i = 3; i < list.size(); ++i) {
                        String item = list.get(i);
                        AppLogger.debug("laExposure", "item content: " + item);
                        if (!TextUtils.isEmpty(item)) {
                            // Entries that do not split into exactly two parts, such as "a=b=c",
                            // are skipped.
                            final String[] split = item.split("=");
                            if (split.length == 2) {
                                u.put(split[0], split[1]);
                                AppLogger.debug("laExposure", "item key: " + split[0] + ", item value: " + split[1]);
                            }
                        }
                    }
                }

                // Set after the extras, so it overwrites an extra also named "trackInfo".
                if (!TextUtils.isEmpty(y)) {
                    u.put("trackInfo", y);
                }

                UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, x, size, u);

            } catch (Exception e) {
                // Any failure, such as a non-String entry in the list, is logged and no exposure
                // tag is set.
                ReviewUtils.logError("prepare usertrack event: ", e, "laExposure");
            }
        }


    }

}
