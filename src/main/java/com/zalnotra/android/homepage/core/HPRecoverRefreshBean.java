/*
 * Serializable holder for two settings kept as raw strings plus a fastjson object, with no parsing
 * or checks.
 */
package com.zalnotra.android.homepage.core;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class HPRecoverRefreshBean implements Serializable {
    public String enable;
    public String intervalSec;
    public JSONObject extraParamsInfo;
}
