/*
 * Quick-filter group carrying JSON style, data and event objects plus a position and state flags.
 * Because it never adds to the selected count, its active-number label is always empty.
 */
package com.zalnotra.android.search.srp.filter.bean;

import com.alibaba.fastjson.JSONObject;

public class QuickGroupBean extends BaseFilterGroupBean {
    public String tag = "nt_filter_quickfilter";
    public JSONObject frontStyle;
    public JSONObject data;
    public JSONObject event;
    public int position;
    public boolean isActive; //是否选中
    public boolean hidden; //是否隐藏
    public boolean locked; //是否锁定，是否不可被用户操作

    @Override
    public int getSelectedCount() {
        return 0;
    }
}
