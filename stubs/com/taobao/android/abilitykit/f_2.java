// Stand-in for AbilityKit's ability input (obfuscated f_2): typed reads of the parameters an
// ability is called with, kept as a JSON object, plus the list it is applied to.
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class f_2 {
    protected final JSONObject params;
    protected JSONArray items;

    public f_2(JSONObject params) {
        this.params = params != null ? params : new JSONObject();
    }

    public JSONObject getParams() {
        return params;
    }

    /** all parameters */
    public JSONObject g() {
        return params;
    }

    /** the raw value */
    public Object a(String key) {
        return params.get(key);
    }

    /** a Boolean, or null */
    public Boolean c(String key) {
        return params.getBoolean(key);
    }

    /** an int, 0 when missing */
    public int d(String key) {
        Integer v = params.getInteger(key);
        return v != null ? v : 0;
    }

    /** the list the ability runs over (the "items" parameter), or null */
    public JSONArray e() {
        return items != null ? items : params.getJSONArray("items");
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    /** a JSON object, or null */
    public JSONObject f(String key) {
        return params.getJSONObject(key);
    }

    /** a string, or null */
    public String h(String key) {
        return params.getString(key);
    }
}
