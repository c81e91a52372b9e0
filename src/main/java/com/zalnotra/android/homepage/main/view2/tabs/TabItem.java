/*
 * Wraps one top tab's JSON and reads its fields. Each getter tolerates null data or missing keys,
 * and most then return null. The userTrack object supplies spmc, trackingParam and the expose or
 * click args.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import com.alibaba.fastjson.JSONObject;

public final class TabItem {
    private JSONObject data;

    public TabItem(JSONObject data) {
        this.data = data;
    }

    public final String getIcon() {
        return this.data == null || !this.data.containsKey("icon") ? null : this.data.getString("icon");
    }

    public final JSONObject getJson() {
        return this.data;
    }

    public final String getSpmc() {
        String spmc = null;
        if (this.data != null && this.data.containsKey("userTrack")) {
            JSONObject userTrack = this.data.getJSONObject("userTrack");
            if (userTrack != null && userTrack.containsKey("spmc")) {
                spmc = userTrack.getString("spmc");
            }
        }
        return spmc;
    }

    public final String getTitle() {
        // Unlike the other getters, a missing title gives the four-letter string null rather than
        // a null reference.
        return this.data == null || !this.data.containsKey("title") ? "null" : this.data.getString("title");
    }

    public final JSONObject getTrackingParam() {
        JSONObject param = null;
        if (this.data != null && this.data.containsKey("userTrack")) {
            JSONObject userTrack = this.data.getJSONObject("userTrack");
            if (userTrack != null && userTrack.containsKey("trackingParam")) {
                param = userTrack.getJSONObject("trackingParam");
            }
        }
        return param;
    }

    public final String getType() {
        return this.data == null || !this.data.containsKey("type") ? null : this.data.getString("type");
    }

    /**
     * eventType 1 selects exposeArgs and every other value selects clickArgs. The result is null
     * when data, userTrack or the chosen key is missing.
     */
    public final JSONObject getTrackArgs(int eventType) {
        String key = null;
        if (this.data != null && this.data.containsKey("userTrack")) {
            JSONObject userTrack = this.data.getJSONObject("userTrack");
            if (userTrack != null) {
                if (eventType == 1) {
                    key = "exposeArgs";
                    if (!userTrack.containsKey("exposeArgs")) {
                        return null;
                    }
                } else {
                    key = "clickArgs";
                    if (!userTrack.containsKey("clickArgs")) {
                        return null;
                    }
                }
                return userTrack.getJSONObject(key);
            }
        }
        return null;
    }
}
