/*
 * Wraps the raw home tab JSON. Its getters return null when data, the key or the style object is
 * missing. The tab colour is read from the style's own "style" key, and the tab counts as dark
 * only when that value equals "dark", so null gives false.
 */
package com.zalnotra.android.homepage.arise;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class MrvHomeTabInfo implements Serializable {
    private static final long serialVersionUID = 3786928681709882814L;

    public JSONObject data;

    public JSONArray getList() {
        if (data != null && data.containsKey("list")) {
            return data.getJSONArray("list");
        }
        return null;
    }

    public JSONObject getStyle() {
        if (data != null && data.containsKey("style")) {
            return data.getJSONObject("style");
        }
        return null;
    }

    public String getStyleBackground() {
        JSONObject style = getStyle();
        if (style != null && style.containsKey("background")) {
            return style.getString("background");
        }
        return null;
    }

    public String getStyleColor() {
        JSONObject style = getStyle();
        if (style != null && style.containsKey("style")) {
            return style.getString("style");
        }
        return null;
    }

    public boolean isTabStyleDark() {
        return TextUtils.equals("dark", getStyleColor());
    }
}
