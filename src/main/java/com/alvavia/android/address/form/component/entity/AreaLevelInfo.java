/*
 * Describes one level of a hierarchical address selection: level number, code, display name,
 * location id and parent id. Lists of levels convert to and from fastjson arrays using the keys
 * level, code, name and locationId. Levels also travel between Android components as Parcelables.
 * copyNextLevelInfo seeds the next, deeper level from a chosen one, and updateSelectInfo fills a
 * level from a picked SubAreaEntity.
 */
package com.alvavia.android.address.form.component.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.provider.model.entity.SubAreaEntity;

import java.util.ArrayList;

/**
 * @Description: 地址层级选择结构体
 */
public class AreaLevelInfo implements Parcelable {

    /**
     * Number of the top level; each copyNextLevelInfo step adds one.
     */
    public static final int FIRST_LEVEL = 1;

    /**
     * 层级
     */
    public int level;

    /**
     * 国家编码
     */
    public String code;

    /**
     * 地址文案
     */
    public String name;
    /**
     * 地址id
     */
    public String locationId;

    public String locationTreeId;

    public String locationTreeName;

    /**
     * 父地址id
     */
    public String parentId;

    /**
     * Writes only level, code, name and locationId for each item, in list order. parseLevelList
     * reads back exactly these four keys.
     */
    public static JSONArray toJSONArray(@NonNull ArrayList<AreaLevelInfo> areaLevelInfos) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < areaLevelInfos.size(); i++) {
            AreaLevelInfo areaLevelInfo = areaLevelInfos.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("level", areaLevelInfo.level);
            jsonObject.put("code", areaLevelInfo.code);
            jsonObject.put("name", areaLevelInfo.name);
            jsonObject.put("locationId", areaLevelInfo.locationId);
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    @Override
    public String toString() {
        return "AreaLevelInfo{" +
                "level=" + level +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", locationId='" + locationId + '\'' +
                ", parentId='" + parentId + '\'' +
                '}';
    }

    public AreaLevelInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes. Changing one order without the other would
     * assign values to the wrong fields.
     */
    protected AreaLevelInfo(Parcel in) {
        level = in.readInt();
        code = in.readString();
        name = in.readString();
        locationId = in.readString();
    }

    public static final Parcelable.Creator<AreaLevelInfo> CREATOR = new Parcelable.Creator<AreaLevelInfo>() {
        @Override
        public AreaLevelInfo createFromParcel(Parcel in) {
            return new AreaLevelInfo(in);
        }

        @Override
        public AreaLevelInfo[] newArray(int size) {
            return new AreaLevelInfo[size];
        }
    };

    /**
     * A missing "level" yields 0 and missing string keys yield null.
     */
    public AreaLevelInfo(@NonNull JSONObject jsonObject) {
        this.level = jsonObject.getIntValue("level");
        this.code = jsonObject.getString("code");
        this.name = jsonObject.getString("name");
        this.locationId = jsonObject.getString("locationId");
    }

    /**
     * Null or empty entries are skipped, so the result can be shorter than the array.
     */
    public static ArrayList<AreaLevelInfo> parseLevelList(@NonNull JSONArray jsonArray) {
        ArrayList<AreaLevelInfo> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            if (json != null && !json.isEmpty()) {
                result.add(new AreaLevelInfo(json));
            }
        }
        return result;
    }

    /**
     * 根据当前的层级信息生成下一个层级的信息
     */

    public AreaLevelInfo copyNextLevelInfo() {
        // For example, level 2 with locationId "100" yields level 3 with an empty locationId and
        // parentId "100". Code and name are carried over until updateSelectInfo replaces them.
        final AreaLevelInfo areaLevelInfo = new AreaLevelInfo();
        areaLevelInfo.level = this.level + 1;
        areaLevelInfo.code = this.code;
        areaLevelInfo.name = this.name;
        areaLevelInfo.locationId = "";
        areaLevelInfo.parentId = this.locationId;
        return areaLevelInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites this level with the picked sub-area's values. parentId is left unchanged.
     */
    public void updateSelectInfo(SubAreaEntity subAreaEntity) {
        this.level = subAreaEntity.level;
        this.code = subAreaEntity.countryCode;
        this.name = subAreaEntity.locationName;
        this.locationId = subAreaEntity.locationId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(locationId);
    }
}
