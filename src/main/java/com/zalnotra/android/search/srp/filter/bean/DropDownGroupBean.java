/*
 * Drop-down entry group that never counts as selected, so its active-number label comes only from
 * setActiveNum.
 */
package com.zalnotra.android.search.srp.filter.bean;

import com.alibaba.fastjson.JSONObject;

public class DropDownGroupBean extends BaseFilterGroupBean {

    public String tag = "nt_filter_dropDownEntry";

    public JSONObject trackingCommonArgs;

    @Override
    public int getSelectedCount() {
        return 0;
    }
}
