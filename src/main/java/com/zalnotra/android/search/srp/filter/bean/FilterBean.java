/*
 * Parsed filter response holding the panel groups, the function groups, an optional sort-bar
 * filter and a found-document count. It sums how many options are selected across the panel
 * groups.
 */
package com.zalnotra.android.search.srp.filter.bean;

import android.taobao.windvane.cache.g_2;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.search.srp.sortbar.bean.SortBarSingleFilterBean;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.ArrayList;
import java.util.List;

public class FilterBean extends BaseTypedBean {

    @NonNull
    public List<BaseFilterGroupBean> filterItems = new ArrayList<>();

    public JSONArray filterPanel;
    public List<BaseFilterGroupBean> functionItems = new ArrayList<>();
    public SortBarSingleFilterBean sortBarSingleFilter = null;
    /**
     * Starts at -1 until a value is assigned.
     */
    public long docsFound = -1;

    public int getSelectCount() {
        int totalCount = 0;

        // Only filterItems are counted; functionItems never add to the total.
        for (BaseFilterGroupBean bean : filterItems) {

            /*
             * 开关打开时，排序项不计入选中数量
             * */
            if (g_2.t()
                    && "Sort".equalsIgnoreCase(
                    bean.type)) {
                continue;
            }

            // When g_2.t() returns true, groups whose type is "Sort", ignoring case, are skipped.
            // Example: a group counting 2 and a Sort group counting 1 give 3, or 2 when skipped.
            totalCount += bean.getSelectedCount();
        }

        return totalCount;
    }
}
