/*
 * Holds the per-instance state shared by the renderer, the action center and the request handlers.
 * This covers the Android context, the page DSL tables that page initialization copies in, global
 * data keyed by data id, and tracking info. Most DSL fields stay null until a page is initialized.
 * globalData is final and created up front.
 */
package com.zalnotra.android.xrender;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.xrender.action.ActionCenter;
import com.zalnotra.android.xrender.template.dsl.CalcDsl;
import com.zalnotra.android.xrender.template.dsl.FlatDsl;
import com.zalnotra.android.xrender.template.dsl.IteratorDsl;
import com.zalnotra.android.xrender.template.dsl.RequestDsl;
import com.zalnotra.android.xrender.template.dsl.anim.AnimationDsl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个实例，一份InstanceContext
 */
public class InstanceContext {

    @NonNull
    public Context context;

    public String pageContentId;

    //语言包 DSL
    @Nullable
    public Map<String,  JSONObject> localeLanguage;

    //国家表 DSL
    @Nullable
    public Map<String,  JSONObject> countryData;

    //计算表达式  DSL
    @Nullable
    public Map<String,  CalcDsl> calcExpressions;

    @Nullable
    public Map<String,  IteratorDsl> iteratorData;

    @Nullable
    public Map<String,  FlatDsl> flatData;

    @Nullable
    public Map<String,  String> varScope;

    @Nullable
    public Map<String, List<AnimationDsl>> animationGroups;

    @Nullable
    public String currentPageName;

    public Map<String, Object> extras = new HashMap<>();

    @Nullable
    public List<RequestDsl> globalRequests;

    @Nullable
    public Map<String, String> trackingInfo;

    /**
     * Keyed by data id. Init request responses and pre-check data land here. Page initialization
     * treats an empty map as meaning no async data is available.
     */
    @NonNull
    public final Map<String,    JSON> globalData = new HashMap<>();

    @NonNull
    public ActionCenter actionCenter;

    public final void putTrackingInfo(@NonNull String name, @Nullable String value) {
        // Null or empty values are skipped, so a page without an id adds no entry. The map is
        // created on the first real value.
        if (TextUtils.isEmpty(value))
            return;

        if (trackingInfo == null)
            trackingInfo = new HashMap<>();

        trackingInfo.put(name, value);
    }
}
