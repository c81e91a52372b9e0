/*
 * Wraps one raw config value and offers it as text, a fastjson JSONObject or a string list. Parse
 * failures are logged and turned into empty results.
 */
package com.zalnotra.android.remoteconfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RemoteData<T> {
    public Object data;

    /** The value as text, null when there is none. */
    public String getValue() {
        return this.data == null ? null : this.data.toString();
    }

    /**
     * Unlike getValue, null data gives the text "null", not null.
     */
    public String asString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.data);
        sb.append("");
        return sb.toString();
    }

    /**
     * Never returns null: null data, bad JSON or a null parse result each give a new empty
     * JSONObject.
     */
    public JSONObject toJsonObject() {
        Object obj = this.data;
        if (obj != null) {
            try {
                JSONObject json = JSON.parseObject(obj.toString());
                if (json != null) {
                    return json;
                }
            } catch (Exception e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(RemoteData.class.getSimpleName(), "parse json error:", e);
            }
        }
        return new JSONObject();
    }

    /**
     * Parses the value as a JSON array of strings using the type captured by StringListTypeToken.
     * Null data or a parse error gives a new empty ArrayList.
     */
    public List<String> getStringList() {
        Object obj = this.data;
        List<String> list = null;
        if (!(obj == null || obj.toString() == "")) {
            try {
                list = JSON.parseObject(this.data.toString(), new StringListTypeToken().getType());
            } catch (Exception e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(RemoteData.class.getSimpleName(), "getDataStringList error:", e);
            }
        }
        return list == null ? new ArrayList() : list;
    }
}
