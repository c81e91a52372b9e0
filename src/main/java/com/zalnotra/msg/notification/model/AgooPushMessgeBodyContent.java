package com.zalnotra.msg.notification.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads title, body and images out of a fastjson map by key. Each getter returns null when its key
 * is absent.
 */
public class AgooPushMessgeBodyContent extends JSONObject {

    public String getTitle() {
        return getString("title");
    }

    public String getBody() {
        return getString("body");
    }

    public JSONArray getImages() {
        return getJSONArray("images");
    }

}
