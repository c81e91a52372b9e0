package com.zalnotra.android.search.srp.topfilter.event;

import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;

/**
 * 筛选条下拉列表点击“完成”
 */
public class TopFilterEvent$TopFilterDropListDone {
    /** 当前展开的筛选项 */
    public TopFilterItemBean item;
}
