/*
 * Carries the parsed sort-bar module: raw JSON sections from the response, the widget config built
 * by LasSrpSortBarBeanParser, typed sort entries and filter flags. The parser fills it once per
 * response. The items list starts empty and is only appended to.
 */
package com.zalnotra.android.search.srp.sortbar.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.ArrayList;
import java.util.List;

public class LasSrpSortBarBean extends BaseTypedBean {

    /**
     * Text form of the search result's total count, set only when a result is passed to the
     * parser.
     */
    public String totalResults;

    public JSONObject widgets;
    public JSONObject module;

    public LasSrpSortBarConfigBean mConfigBean;  //配置处理后的数据bean

    public String style;

    public String tItemType;

    public JSONObject trackingCommonArgs;

    public JSONObject nt_filter;

    public JSONArray sortItems;        // 排序控件InfoList

    public String sortbarStyleAB;

    public JSONArray filterBar;

    public JSONArray filterItems;      // 筛选控件InfoList

    public final List<LasSrpSortBarItemBean> items = new ArrayList<>();

    public boolean hiddenLayoutBtn;

    public int activeFilterNum;     //已选中的筛选个数

    /**
     * Stays true unless the raw object carries a showFilterBtn boolean.
     */
    public boolean showFilterBtn = true;

    public boolean hasFilter = false;

    public String filter;
}
