/*
 * Holds the current FilterInfo. When a new one is set, its selectedFilters map of comma-joined
 * strings is turned into sets, and then every filter group marks its own value and selection from
 * them.
 */
package com.zalnotra.aios.base.filter;

import android.text.TextUtils;

import com.zalnotra.aios.base.filter.bean.FilterInfo;
import com.zalnotra.aios.base.utils.AiosLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class FilterManager {

    private FilterInfo filterInfo;

    public void setFilterInfo(FilterInfo filter) {
        AiosLog.d("FilterManager", "setFilterInfo: filterInfo=" + filter + ", this=" + this);
        this.filterInfo = filter;
        if (filter != null) {
            // Stays null when there are no selected filters, and a null map makes every group
            // clear both its value and its selection.
            HashMap<String, HashSet<String>> defSelectedFilters = null;
            //根据默认参数更新状态
            if (filter.selectedFilters != null && !filter.selectedFilters.isEmpty()) {
                defSelectedFilters = new HashMap<>();
                Map<String, String> selectedFilters = filter.selectedFilters;
                for (Map.Entry<String, String> entry : selectedFilters.entrySet()) {
                    String values = entry.getValue();
                    // Empty values add no entry, so groups with that key become unselected; for
                    // example, color → "red,blue" turns into color → {red, blue}.
                    if (!TextUtils.isEmpty(values)) {
                        HashSet set = new HashSet(16);
                        Collections.addAll(set, values.split(","));
                        defSelectedFilters.put(entry.getKey(), set);
                    }
                }
            }
            filter.updateFilterStateAndValue(defSelectedFilters);

            if (filter.topFilters != null) {
                throw null;
            }
        }
    }

    public FilterInfo getFilterInfo() {
        return filterInfo;
    }

    public void setTopFilterItemClickable(boolean clickable) {
    }

    /**
     * Returns the raw comma-joined map rather than the parsed sets, or null when no FilterInfo has
     * been set.
     */
    public Map<String, String> getSelectedFilterValueString() {
        //返回保存的selectedFilters
        return filterInfo != null ? filterInfo.selectedFilters : null;
    }

}
