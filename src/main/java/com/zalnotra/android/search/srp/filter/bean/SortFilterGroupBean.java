/*
 * Group of sort items that counts as one selection only when an active item with a value other
 * than "popularity" exists and g_2.t() returns true.
 */
package com.zalnotra.android.search.srp.filter.bean;

import android.taobao.windvane.cache.g_2;
import android.text.TextUtils;

import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarItemBean;

import java.util.List;

public class SortFilterGroupBean extends BaseFilterGroupBean {
    public List<LasSrpSortBarItemBean> sortItems;
    public boolean alwaysShow;
    public boolean hidden;
    public boolean locked;

    @Override
    public int getSelectedCount() {
        boolean hasSelected = false;
        // The loop stops at the first active item whose value is not "popularity"; an active
        // "popularity" item on its own leaves hasSelected false.
        if (!sortItems.isEmpty()) {
            for (LasSrpSortBarItemBean sortBarItemBean: sortItems) {
                if (sortBarItemBean.isActive) {
                    if (!TextUtils.equals("popularity", sortBarItemBean.value)) {
                        hasSelected = true;
                        break;
                    }
                }
            }
        }
        // Both conditions are required: an active "price" item while g_2.t() returns false still
        // gives 0.
        return hasSelected && g_2.t() ? 1 : 0;
    }
}
