/*
 * Multi-choice filter group pairing a list of options with the list of selected values.
 */
package com.zalnotra.android.search.srp.filter.bean;

import java.util.List;

/**
 * 多选的Filter
 */
public class MultiFilterGroupBean extends BaseFilterGroupBean {
    public int unfoldRow;

    public List<String> value;
    public List<FilterItemKVBean> options;

    @Override
    public int getSelectedCount() {
        if (options == null || options.isEmpty() || value == null || value.isEmpty()) {
            return 0;
        }

        int count = 0;
        for (FilterItemKVBean item : options) {
            // Counts options whose value appears in value, so selected values with no matching
            // option are not counted. Example: options a, b, c with value [a, c, z] gives 2.
            if (value.contains(item.value)) {
                count ++;
            }
        }

        return count;
    }
}
