/*
 * Wraps one fastjson JSONObject of insert data in a public, mutable field.
 */
package com.zalnotra.android.search.srp.event;

import com.alibaba.fastjson.JSONObject;

public class InsertCardEvent {

    public JSONObject insertData;

    public InsertCardEvent(JSONObject insertData) {
        this.insertData = insertData;
    }
}
