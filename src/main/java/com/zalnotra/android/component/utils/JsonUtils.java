/*
 * Reads typed values out of a fastjson JSONObject by key. Both methods return a fallback instead
 * of throwing: an empty list for arrays and null for objects.
 */
package com.zalnotra.android.component.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class JsonUtils {

    /**
     * 解析List某一节点
     */
    public static <T> List<T> parseJsonArray(JSONObject root, String listName, Class<T> clazz) {
        // An empty key or a key absent from root skips parsing; a null root is not checked and
        // fails here.
        if (!TextUtils.isEmpty(listName) && root.containsKey(listName)) {
            try {
                JSONArray items = root.getJSONArray(listName);
                if (items != null) {
                    // The array is serialized back to text and parsed again into elements of the
                    // requested class.
                    return JSON.parseArray(items.toString(), clazz);
                }
            } catch (Exception e) {
            }
        }
        // Reached on an empty or missing key, a null array or any parse failure, so callers always
        // get a list they can change.
        return new ArrayList<T>();
    }

    /**
     * 解析某一对象
     */
    public static <T> T parseJsonObject(JSONObject root, String modelName, @NonNull Class<T> clazz) {
        if (!TextUtils.isEmpty(modelName) && root.containsKey(modelName)) {
            try {
                return root.getObject(modelName, clazz);
            } catch (Exception e) {
            }
        }
        // Null covers an empty or missing key as well as any conversion failure, so callers cannot
        // tell these cases apart.
        return null;
    }
}
