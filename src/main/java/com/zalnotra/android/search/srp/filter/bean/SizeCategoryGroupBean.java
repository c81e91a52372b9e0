/*
 * Size filter group with JSON option and value arrays, placeholders and display flags. The first
 * entry in value is never counted as a selection.
 */
package com.zalnotra.android.search.srp.filter.bean;

import com.alibaba.fastjson.JSONArray;

/**
 * Size分类整体
 */
public class SizeCategoryGroupBean extends BaseFilterGroupBean {

    public String tag = "nt_size";

    public JSONArray options;
    public JSONArray value;

    public String unfoldRow;

    //自定义属性
    public int preposeOrder;
    public String sizeTypePlaceholder;
    public String sizeTypeOptionsPlaceholder;
    public boolean isPreposed;
    //自定义属性---交互状态
    public boolean alwaysShow; //是否一直展示
    public boolean hidden; //是否隐藏
    public boolean locked; //是否锁定，是否不可被用户操作

    /**
     * Example: a value array of size 3 counts 2, while a size of 1, an empty array or null counts
     * 0.
     */
    @Override
    public int getSelectedCount() {
        //小于等于 1 时表示没有选中
        return value == null || value.size() <= 0 ? 0 : (value.size() - 1);
    }

}
