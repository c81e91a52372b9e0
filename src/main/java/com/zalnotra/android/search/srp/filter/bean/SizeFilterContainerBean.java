/*
 * Container group holding a list of SizeFilterBean options. Each entry in value counts as one
 * selection, or the count is 0 when value is null.
 */
package com.zalnotra.android.search.srp.filter.bean;

import java.util.ArrayList;
import java.util.List;

public class SizeFilterContainerBean extends BaseFilterGroupBean {

    public List<SizeFilterBean> options = new ArrayList<>();
    public int unfoldRow;
    public List<String> value;

    @Override
    public int getSelectedCount() {
        return value != null ? value.size() : 0;
    }
}
