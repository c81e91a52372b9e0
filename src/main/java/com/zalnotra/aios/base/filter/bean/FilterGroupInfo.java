/*
 * Filter group that is itself an option and may hold nested sub-groups. updateFilterValue walks
 * this tree recursively and gives each node the value set for its key and a selection flag.
 */
package com.zalnotra.aios.base.filter.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FilterGroupInfo extends FilterOptionItem {

    public List<FilterGroupInfo> subItems;
    @JSONField(serialize = false, deserialize = false)
    public int selectedItemNum;
    public int unfoldRow;

    /**
     * The whole string becomes one set element and is not split on commas; empty or null sets
     * currentValue to null, and an existing set is reused in place.
     */
    public void setCurrentValueString(String values) {
        if (TextUtils.isEmpty(values)) {
            currentValue = null;
        } else {
            if (currentValue == null) {
                currentValue = new HashSet<>();
            }
            currentValue.clear();
            currentValue.add(values);
        }
    }

    public void updateFilterValue(Map<String, HashSet<String>> selectedFilters) {
        if (selectedFilters != null && !selectedFilters.isEmpty() && !TextUtils.isEmpty(uniqueKey)) {
            // The map's set is shared rather than copied, so every node with the same uniqueKey
            // holds the very same set.
            currentValue = selectedFilters.get(uniqueKey);
            // Example: key color → {red, blue} selects a node whose value is red and leaves one
            // whose value is green unselected.
            isSelected = (currentValue != null && currentValue.contains(value));
        } else {
            // A null or empty map, or an empty uniqueKey, clears both fields, but the sub-groups
            // are still visited below.
            currentValue = null;
            isSelected = false;
        }

        if (subItems != null && !subItems.isEmpty()) {
            for (FilterGroupInfo subGroupFilterInfo : subItems) {
                subGroupFilterInfo.updateFilterValue(selectedFilters);
            }
        }
    }
}
