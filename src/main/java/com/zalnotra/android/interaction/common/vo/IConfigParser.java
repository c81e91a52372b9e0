/*
 * Abstract base that keeps the raw activity config JSON for subclasses such as ShakeConfigParser
 * to read lazily.
 */
package com.zalnotra.android.interaction.common.vo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public abstract class IConfigParser implements Serializable {
    protected JSONObject activityConfigJson;

    public IConfigParser(JSONObject activityConfigJson){
        this.activityConfigJson = activityConfigJson;
    }
}
