/*
 * Wraps a JSON object and reads a title and a description string from it on each call, returning
 * null when the object or key is absent.
 */
package com.zalnotra.android.logistics.delivery.component.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/** overlay tip info
 */
public class MapOverlayTip implements Serializable {
    /**
     * Stored as given; a null object is allowed.
     */
    private JSONObject data;

    public MapOverlayTip(JSONObject data) {
        this.data = data;
    }

    /**
     * desc
     * @return desc
     */
    public String getDesc() {
        return data != null && data.containsKey("desc") ? data.getString("desc") : null;
    }

    /**
     * title of tip
     * @return title
     */
    public String getTitle() {
        return data != null && data.containsKey("title") ? data.getString("title") : null;
    }
}
