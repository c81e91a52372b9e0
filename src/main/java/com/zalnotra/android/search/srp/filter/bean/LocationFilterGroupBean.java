/*
 * Location filter group whose options are nested groups of title and value items; it counts at
 * most one selection.
 */
package com.zalnotra.android.search.srp.filter.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 发货地的Filter，显示多层级
 */
public class LocationFilterGroupBean extends BaseFilterGroupBean {
    public int unfoldRow;

    public List<String> value;
    public List<LocationGroup> options;

    @Override
    public int getSelectedCount() {
        // Only the first value entry decides: ["", "x"] gives 0, ["a", "b"] gives 1, and a null or
        // empty list gives 0.
        return (value != null && !value.isEmpty()) && !TextUtils.isEmpty(value.get(0)) ? 1 : 0;
    }

    /**
     * A titled group of location items with its own value.
     */
    public static class LocationGroup implements Serializable {
        public String title;
        public String value;
        public List<Item> options;
    }

    public static class Item implements Serializable {
        public String title;
        public String value;
    }
}
