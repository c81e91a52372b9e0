// Stands in for com.taobao.android.searchbaseframe.nx3.bean.WeexBean of the search base frame: the data of a weex
// (dynamic) template module or cell: its model JSON.
package com.taobao.android.searchbaseframe.nx3.bean;

import com.alibaba.fastjson.JSONObject;

public class WeexBean extends com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean {
    public JSONObject model;

    public WeexBean() {
    }
}
