/*
 * Holds a structure object, a data object and a root key as mutable fields while a response is
 * being extracted. The getters and setters pass the same references through with no copying or
 * checks.
 */
package com.alibaba.android.ultron.core;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A simple class for store temp structures during data extract
 */
public class ParseContext implements Serializable {

    private JSONObject structure;
    private JSONObject data;
    private String rootKey;

    public JSONObject getData() {
        return data;
    }

    public String getRootKey() {
        return rootKey;
    }

    public JSONObject getStructure() {
        return structure;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setRootKey(String rootKey) {
        this.rootKey = rootKey;
    }

    public void setStructure(JSONObject structure) {
        this.structure = structure;
    }
}
