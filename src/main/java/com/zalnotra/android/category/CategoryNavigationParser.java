/*
 * Pulls the navigation object out of a JSON search response, found under mods then navigation, and
 * copies the response's top-level mainInfo into it. It runs off the main thread and returns null
 * when there is no response or no navigation entry.
 */
package com.zalnotra.android.category;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.zalnotra.android.search.utils.SearchJsonUtils;

public final class CategoryNavigationParser extends com.taobao.android.searchbaseframe.net.impl.a_2 {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    CategoryNavigationParser() {}

    @Override
    @Nullable
    @WorkerThread
    protected final Object c(@NonNull JSONObject jSONObject) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 37391)) {
            // When the static i$c field takes id 37391, its result is returned instead.
            return (JSONObject) ipChange.b(37391, new Object[]{this, jSONObject});
        } else if (jSONObject == null) {
            // A null response yields null rather than an exception.
            return null;
        } else {
            JSONObject navigation = SearchJsonUtils.getJsonObject(jSONObject, "mods", "navigation");
            if (navigation != null) {
                // the navigation result also carries the response's mainInfo
                JSONObject mainInfo = SearchJsonUtils.getJsonObject(jSONObject, "mainInfo");
                if (mainInfo != null) {
                    // Writes into the object taken from the response, so the response's own
                    // navigation entry also gains mainInfo.
                    navigation.put("mainInfo", mainInfo);
                }
            }
            // Null when mods or navigation is absent.
            return navigation;
        }
    }
}
