/*
 * One section as the server sends it: config and modules stay raw JSON, and section_type is a
 * plain string.
 */
package com.zalnotra.android.category.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class CategorySectionBean implements Serializable {
    public JSONObject config;
    public JSONArray modules;
    public String section_type;
}
