package com.zalnotra.android.search.srp.topfilter.event;

import android.view.View;

import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;

/**
 * 筛选条点击事件
 */
public class TopFilterEvent$TopFilterClick {

    /**
     * 被点击的筛选条
     */
    public View sortBarView;
    /**
     * 点击后的TopFilter Item
     */
    public TopFilterItemBean item;
    /**
     * 选中的子项名称
     */
    public String selectedValue;

    /**
     * Stores the clicked bar view, the item and the chosen sub-value as given; nothing here checks
     * them for null.
     */
    public TopFilterEvent$TopFilterClick(View sortBarView, TopFilterItemBean item, String selectedValue) {
        this.sortBarView = sortBarView;
        this.item = item;
        this.selectedValue = selectedValue;
    }
}
