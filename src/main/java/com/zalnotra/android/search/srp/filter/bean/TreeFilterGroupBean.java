/*
 * Holds a tree-shaped category filter group as FilterBeanParser.parseTreeFilter fills it.
 */
package com.zalnotra.android.search.srp.filter.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

/**
 * 树形结构分类筛选
 */
public class TreeFilterGroupBean extends BaseFilterGroupBean {

    public SingleFilterGroupBean.NextFilterItem nextFilterItem;
    public JSONArray options;
    public String urlKey;
    public int unfoldRow;
    public String tag;
    public String tips;
    public String selectedNum;
    /**
     * Comma-separated route ids; getSelectedCount counts its parts, e.g. "3,7" gives 2, empty
     * gives 0.
     */
    public String value;
    public boolean locked;
    // 是否是置顶分类
    public boolean isPreposed;
    // 置顶顺序
    public int preposeOrder;
    // 是否隐藏
    public boolean hidden;

    @Override
    public int getSelectedCount() {
        return TextUtils.isEmpty(value) ? 0 : value.split(",").length;
    }
}
