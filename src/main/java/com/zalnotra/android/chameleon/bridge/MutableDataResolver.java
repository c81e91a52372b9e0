/*
 * Declares one lookup: given a JSONObject and a path string, return an Object.
 */
package com.zalnotra.android.chameleon.bridge;

import com.alibaba.fastjson.JSONObject;

public interface MutableDataResolver {

    Object getValue(JSONObject reference, String path);
    
}
