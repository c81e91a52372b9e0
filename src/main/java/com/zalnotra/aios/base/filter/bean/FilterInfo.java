/*
 * Filter state for a page: top filter groups, a funnel of grouped filters, a quantity text, and
 * the selection as key → comma-joined values. updateFilterStateAndValue pushes a parsed selection
 * into both group lists. resetFilters first drops the raw map and then calls it with null, which
 * leaves every group unselected.
 */
package com.zalnotra.aios.base.filter.bean;

import com.zalnotra.aios.base.core.IDataObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FilterInfo implements IDataObject {

    //顶部筛选
    public List<FilterGroupInfo> topFilters;

    //漏斗筛选
    public FunnelFilterInfo funnelFilter;

    /**
     * Plain text replaced whole by updateQuantity, with no parsing.
     */
    public String filterQuantity;

    //当前选择的筛选项
    public Map<String, String> selectedFilters;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FilterInfo{");
        sb.append("funnelFilter=").append(funnelFilter);
        sb.append(",selectedFilters=").append(selectedFilters);
        sb.append("}");
        sb.append('@').append(Integer.toHexString(hashCode()));
        return sb.toString();
    }

    public boolean hasFunnelFilter() {
        // True only when a funnel exists and has at least one group; a funnel with a null or empty
        // list counts as having none.
        return funnelFilter != null && funnelFilter.filterGroups != null && !funnelFilter.filterGroups.isEmpty();
    }

    public boolean hasSelectedFilters() {
        return selectedFilters != null && !selectedFilters.isEmpty();
    }

    public boolean hasTopFilter() {
        return topFilters != null && !topFilters.isEmpty();
    }

    public void resetFilters() {
        // The raw map is cleared before the groups, so both views of the selection end up empty.
        selectedFilters = null;
        updateFilterStateAndValue(null);
    }

    public void updateQuantity(String filterQuantity) {
        this.filterQuantity = filterQuantity;
    }

    public void updateFilterStateAndValue(Map<String, HashSet<String>> selectedFilters) {
        // Funnel groups are updated before top groups, and either list is skipped when it is null;
        // a null map clears every group.
        if (funnelFilter != null && funnelFilter.filterGroups != null) {
            for (FilterGroupInfo funnelGroupInfo : funnelFilter.filterGroups) {
                funnelGroupInfo.updateFilterValue(selectedFilters);
            }
        }
        if (topFilters != null) {
            for (FilterGroupInfo topFilterGroup : topFilters) {
                topFilterGroup.updateFilterValue(selectedFilters);
            }
        }
    }
}
