/*
 * Typed search-result bean that keeps its items as a raw fastjson array alongside an hsExp JSON
 * object.
 */
package com.zalnotra.android.search.srp.usp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class UspDataBean extends BaseTypedBean {
    public JSONArray items;

    public JSONObject hsExp;
}
