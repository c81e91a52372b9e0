package com.zalnotra.android.search.srp.topfilter.event;

import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;

/**
 * 筛选条下拉列表点击“重置”
 */
public class TopFilterEvent$TopFilterDropListReset {
    /** 当前展开的筛选项 */
    public TopFilterItemBean item;
}
