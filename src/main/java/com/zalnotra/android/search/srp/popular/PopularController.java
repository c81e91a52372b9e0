/*
 * Builds a PopularWidget, attaches its view to the given parent, and then feeds it JSON data.
 * Before each bind it reads the shared scope datasource. When that source reports the keyword
 * search scenario, it cuts the popKeyword list to its first eight entries. In every other case the
 * data reaches the widget unchanged.
 */
package com.zalnotra.android.search.srp.popular;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;
import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.zalnotra.catalog.SearchGlobal;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;

/**
 * 控制 popular widget
 */
public final class PopularController
{
    protected PopularWidget widget;
    public PopularController(final Context context, @Nullable ViewGroup parent) {
        SearchDinamicRegistrar dinamicRegistrar = SearchGlobal.getInstance().getOrCreateDinamic(context);
        widget = new PopularWidget(dinamicRegistrar);
        // The view is created and attached once here, so later bindData calls all render into the
        // same widget.
        parent.addView(widget.createView(context, parent));
    }

    public final void bindData(JSONObject data) {

        BaseSearchDatasource dataSource = LasSrpCacheManager.getInstance().getScopeDs();


        // With no scope datasource the scenario cannot be read, so no trimming happens.
        if (dataSource!=null) {
            if (data.containsKey("popKeyword") && data.getJSONArray("popKeyword") != null) {
                // keyword 场景下最多保留 8 个关键词
                if (data.getJSONArray("popKeyword").size() > 8
                        && TextUtils.equals(dataSource.getParamValue("search_scenario"), "keyword")) {
                    // For example, 12 keywords in the keyword scenario keep entries 0 to 7. The
                    // sublist is serialized and parsed back into a new JSONArray, which replaces
                    // the entry in the caller's own data object.
                    JSONArray array = JSON.parseArray(JSON.toJSONString(data.getJSONArray("popKeyword").subList(0, 8)));
                    data.put("popKeyword", array);
                }
            }
        }

        widget.bindData(data);
    }
}
