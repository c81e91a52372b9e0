/*
 * Colour filter group with raw JSON option and value arrays plus ordering and display flags. Its
 * selected count is just the size of the value array: 0 when it is null, and each entry counts as
 * one.
 */
package com.zalnotra.android.search.srp.filter.bean;

import com.alibaba.fastjson.JSONArray;

/**
 * 颜色的Filter
 */
public class ColorGroupBean extends BaseFilterGroupBean {

    public String tag = "nt_color";

    public JSONArray options;
    public JSONArray value;
    public String unfoldRow;

    //自定义属性
    public int preposeOrder;
    public boolean isPreposed;
    //自定义属性--交互状态
    public boolean alwaysShow; //是否一直展示
    public boolean hidden; //是否隐藏
    public boolean locked; //是否锁定，是否不可被用户操作

    @Override
    public int getSelectedCount() {
        return value == null ? 0 : value.size();
    }
}
