/*
 * Wraps one hierarchy JSON object, keeping it whole and lifting out the root name and the
 * structure object, whose arrays UltronTemplate reads as each name's children when it walks the
 * tree.
 */
package com.zalnotra.android.malacca.protocol.ultron;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;

/**
 * Ultron协议的hierarchy node。
 */
public class UltronHierarchy {

    private String rootId;

    private JSONObject structure;

    /**
     * 结构化后，原始的hierarchy数据
     */
    private JSONObject data;

    /**
     * All three fields are overwritten together from obj, so values given earlier to setRootId or
     * setStructure do not survive a later call.
     */
    final public void parseData(JSONObject obj){
        data = obj;
        rootId = LoginUtils.getSafeStringSilent("root", "", data);
        structure = LoginUtils.getSafeJSONObject(data, "structure");
    }

    public JSONObject getData() {
        return data;
    }

    public String getName() {
        return "hierarchy";
    }

    public String getRootId() {
        return rootId;
    }

    public JSONObject getStructure() {
        return structure;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public void setStructure(JSONObject structure) {
        this.structure = structure;
    }
}
