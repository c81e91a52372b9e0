/*
 * Group holding a JSON array of selected items; it never counts toward the selection total.
 */
package com.zalnotra.android.search.srp.filter.bean;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;

public class SelectedItemsGroupBean extends BaseFilterGroupBean {
    public String type = "nt_filter_selectedItems";
    public String tag = "nt_filter_selectedItems";
    private JSONArray data = new JSONArray();

    @NonNull
    public JSONArray getData() {
        // A null array, for example after setData(null), is replaced by a new empty one, so
        // callers never receive null.
        if (data == null) {
            data = new JSONArray();
        }
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    @Override
    public int getSelectedCount() {
        return 0;
    }
}
