/*
 * Typed bean holding a raw details JSONArray and a tItemType string.
 */
package com.zalnotra.android.search.srp.imageNavigation;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class LasImageNavigationBean extends BaseTypedBean {

    public JSONArray details;

    public String tItemType;

}
