/*
 * Holds the top filter items parsed from one search result, in the order the response lists them.
 */
package com.zalnotra.android.search.srp.topfilter.bean;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.ArrayList;
import java.util.List;

public class LasSrpTopFilterBean extends BaseTypedBean {
    public final List<TopFilterItemBean> topFilters = new ArrayList<>();
}
