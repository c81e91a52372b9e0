/*
 * Sends one click event per accepted top-tab tap, and drops taps that come less than 500 ms after
 * the last accepted one. The event parameters are dataType, frontCateTabId and top_tab_name from
 * the tab's click args, plus the position, followed by the tab's trackingParam merged in. The spm
 * is the fixed homepage prefix plus the tab's spmc.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;

import java.util.HashMap;
import java.util.List;

public final class TabClickTracker {
    private long lastClickTime = 0;

    public final void trackTabClick(int position, List<TabItem> tabs) {
        // For example, taps at 1000 ms, 1300 ms and 1600 ms: the second is dropped, and the third
        // passes because dropped taps do not move lastClickTime.
        if ((System.currentTimeMillis() - lastClickTime) < 500) {
            return;
        }
        // The time is recorded before the position is checked, so even an out-of-range tap starts
        // a new 500 ms window.
        lastClickTime = System.currentTimeMillis();
        if (tabs != null && position >= 0 && position < tabs.size()) {
            TabItem item = tabs.get(position);
            if (item != null) {
                HashMap trackParam = new HashMap();
                String dataType = null;
                // getTrackArgs(2) returns the click args, since any value other than 1 selects
                // them, and a missing key puts a null value into the map.
                if (item.getTrackArgs(2) != null) {
                    dataType = item.getTrackArgs(2).containsKey("dataType")
                               ? item.getTrackArgs(2).getString("dataType") : null;
                }
                trackParam.put("dataType", dataType);
                String frontCateTabId = null;
                if (item.getTrackArgs(2) != null) {
                    frontCateTabId = item.getTrackArgs(2).containsKey("frontCateTabId")
                                     ? item.getTrackArgs(2).getString("frontCateTabId") : null;
                }
                trackParam.put("frontCateTabId", frontCateTabId);
                trackParam.put("position", "" + position);
                String topTabName = null;
                if (item.getTrackArgs(2) != null) {
                    topTabName = item.getTrackArgs(2).containsKey("top_tab_name")
                                 ? item.getTrackArgs(2).getString("top_tab_name") : null;
                }
                trackParam.put("top_tab_name", topTabName);

                // The tab's trackingParam is merged in after the click-arg values and the position
                // have been put.
                HomepageTracker.addParamsFromJson(trackParam, item.getTrackingParam());

                // If the tab has no spmc, string concatenation makes the spm end in null.
                String spm = "a2a4p.homepage." + tabs.get(position).getSpmc();
                AppLogger.log("HomeTabModel", "utTabClick:" + trackParam);
                HomepageTracker.sendClickEvent("toptab_click_event", spm, trackParam);
            }
        }
    }
}
