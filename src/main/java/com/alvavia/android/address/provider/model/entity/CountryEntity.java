/*
 * Holds one location record read from a JSON object: string fields are copied by key, and a
 * numeric level defaults to 1 when the JSON gives none. Keys absent from the JSON leave their
 * fields null.
 */
package com.alvavia.android.address.provider.model.entity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

//Level 1
public class CountryEntity {
    public String countryCode;       //区域编码//国家编码
    public String locationId;
    public String locationName;
    public String locationTreeId;
    public String locationTreeName;
    public String icon;            //国家区域图标
    public String parentId;          //上级区域ID //上级Code
    public String status;
    /**
     * Default level; SubAreaEntity overrides it when the JSON has no usable level.
     */
    public int level = 1;
    public CountryEntity(@NonNull JSONObject object) {
        // A level value whose cast throws is caught here, leaving the current level unchanged.
        try {
            Object levelObj = object.get("level");
            if (levelObj != null) {
                level = TypeUtils.castToInt(levelObj);
            }
        } catch (Exception e) {

        }
        countryCode = object.getString("countryCode");
        locationId = object.getString("locationId");
        locationName = object.getString("locationName");
        locationTreeId = object.getString("locationTreeId");
        locationTreeName = object.getString("locationTreeName");
        parentId = object.getString("parentId");
        status = object.getString("status");

        icon = object.getString("icon");
    }
}
