/*
 * Extends the country record with a leaf flag and a default level of 2.
 */
package com.alvavia.android.address.provider.model.entity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

public class SubAreaEntity extends CountryEntity {
    public boolean isLeafNode;

    public SubAreaEntity(@NonNull JSONObject object) {
        super(object);
        // The parent constructor has already read level; resetting to 2 and reading again means a
        // missing or unconvertible level ends as 2, not 1.
        level = 2;

        try {
            Object levelObj = object.get("level");
            if (levelObj != null) {
                level = TypeUtils.castToInt(levelObj);
            }
        } catch (Exception e) {

        }
        // Stays false when the key is absent or its value cannot be cast.
        isLeafNode = false;

        try {
            Object v = object.get("isLeafNode");
            if (v != null) {
                isLeafNode = TypeUtils.castToBoolean(v);
            }
        } catch (Exception e) {
        }
    }
}
