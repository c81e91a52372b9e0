/*
 * Single-choice filter group with option items, an optional follow-on filter and display flags.
 * Its value string may hold several comma-separated entries, and each entry counts as one
 * selection.
 */
package com.zalnotra.android.search.srp.filter.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 单选筛选
 */
public class SingleFilterGroupBean extends BaseFilterGroupBean {

    public String tag;
    public String value;
    public String selectedNum;
    public String tips;
    public NextFilterItem nextFilterItem;

    public List<Item> options;
    public int unfoldRow;
    public boolean hidden;
    public boolean locked;

    //插队属性
    public int preposeOrder;
    public boolean isPreposed;

    @Override
    public int getSelectedCount() {
        // A group whose urlKey is "category" never counts. Otherwise "a,b" gives 2, "" or null
        // gives 0, and "a,," gives 1 because split drops trailing empty parts.
        return ("category".equals(urlKey) || TextUtils.isEmpty(value))
                ? 0
                : value.split(",").length;
    }

    /**
     * One option, carrying its own urlKey, type and tracking arguments.
     */
    public static class Item implements Serializable {
        public String section;
        public String urlKey;
        public String value;
        public JSONObject trackingCommonArgs;
        public JSONArray data;
        public String type;
    }

    /**
     * Describes a follow-on filter with its own tag, urlKey, title and selection text.
     */
    public static class NextFilterItem implements Serializable {
        public String info;
        public String tag;
        public String urlKey;
        public String selectedNum;
        public String tips;
        public String title;
    }
}
