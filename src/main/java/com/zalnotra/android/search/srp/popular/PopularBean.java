/*
 * Typed bean for the popular-keywords module: a status code, the keyword array, an item type, and
 * venture and language strings.
 */
package com.zalnotra.android.search.srp.popular;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class PopularBean extends BaseTypedBean {

    public int code;
    public JSONArray popKeyword;
    public String tItemType;
    public String venture;
    public String lang;
}
