/*
 * Pulls the navigation object out of a response under mods and navigation. When present, it also
 * copies the top-level mainInfo object into it under the key mainInfo.
 */
package com.zalnotra.android.category;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.utils.SearchJsonUtils;

final class NavigationParser extends com.taobao.android.searchbaseframe.net.impl.a_2 {
    @Nullable
    @Override
    @WorkerThread
    protected final Object c(@NonNull JSONObject originBean) {
        if (originBean == null) {
            return null;
        }

        JSONObject navigation = SearchJsonUtils.getJsonObject(originBean, "mods", "navigation");
        // With no navigation object the result is null, which the presenter renders as the empty
        // state.
        if (null == navigation) {
            return navigation;
        }

        JSONObject mainInfo = SearchJsonUtils.getJsonObject(originBean, "mainInfo");
        if (null == mainInfo) {
            return navigation;
        }

        // mainInfo is written into the navigation object itself, so the one returned object
        // carries both.
        navigation.put("mainInfo", mainInfo);

        return navigation;
    }
}
