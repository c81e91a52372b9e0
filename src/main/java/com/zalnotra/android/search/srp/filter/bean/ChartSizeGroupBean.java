/*
 * Single-choice filter group that adds the chartText, wxUrl and wxData fields to
 * SingleFilterGroupBean.
 */
package com.zalnotra.android.search.srp.filter.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 单选尺码表的Filter，包括了尺码表的字段
 */
public class ChartSizeGroupBean extends SingleFilterGroupBean {
    public String chartText;
    public String wxUrl;
    public JSONObject wxData;
}
