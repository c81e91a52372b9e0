/*
 * Plain data bean on BaseTypedBean with two public fields: a raw fastjson array of detail entries
 * and an item-type string. Neither field is checked here.
 */
package com.zalnotra.android.search.srp.treasureBox;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class LasTreasureBoxBean extends BaseTypedBean {
    /**
     * [
     * {
     * "coinCount": 300,
     * "popId": "c2d7057a08e6444f8cf9d8c2405ee38b"
     * }
     * ]
     */
    public JSONArray details;
    /**
     * nt_treasureBox
     */
    public String tItemType;
}
