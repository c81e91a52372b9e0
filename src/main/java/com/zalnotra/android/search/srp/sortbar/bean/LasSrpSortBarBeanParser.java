/*
 * Parses the "nt_sortbar" module JSON into a LasSrpSortBarBean. a() creates the bean, b() and c()
 * report its class and type name, and each untyped d overload casts and forwards to the typed d.
 * That d first runs the base parse, then builds a LasSrpSortBarConfigBean from module.widgets and
 * module.style, copies raw sections and the result count, turns each sortItems element into a
 * LasSrpSortBarItemBean, and finally reads the layout and filter flags. Entries that are null or
 * lack required parts are skipped rather than failing the whole parse.
 */
package com.zalnotra.android.search.srp.sortbar.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ali.ha.fulltrace.d_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.util.Map;

/**
 * 综合Sort Bar & 筛选控件解析
 */
public final class LasSrpSortBarBeanParser extends com.taobao.android.searchbaseframe.datasource.impl.mod.a_2 {

    /**
     * Each call yields a fresh bean, so showFilterBtn starts true, hasFilter false and items
     * empty.
     */
    @Override
    protected final Object a(){
        return new LasSrpSortBarBean();
    }

    @Override
    @NonNull
    public final String c(){
        return "nt_sortbar";
    }

    @Override
    @NonNull
    public final Class<LasSrpSortBarBean> b(){
        return LasSrpSortBarBean.class;
    }

    /**
     * rawObject is the module JSON; result may be null, in which case totalResults stays unset.
     */
    protected final void d(@NonNull JSONObject rawObject, @NonNull LasSrpSortBarBean item, LasSearchResult result) {
        // Base fields are parsed before any sort-bar specific field is read.
        super.d(rawObject, item, result);

        JSONObject moduleObj = rawObject.getJSONObject("module");
        if (moduleObj != null) {
            JSONObject widgets = moduleObj.getJSONObject("widgets");
            JSONObject style = moduleObj.getJSONObject("style");
            if (widgets != null) {
                LasSrpSortBarConfigBean configBean = new LasSrpSortBarConfigBean();
                // Iteration follows the inner map's key order, which becomes the order of
                // mWidgets.
                Map<String, Object> widgetsList = widgets.getInnerMap();
                if (widgetsList != null) {
                    for (String widgetName : widgetsList.keySet()) {
                        if (TextUtils.isEmpty(widgetName) && widgetsList.get(widgetName) == null) {
                            continue;
                        }
                        // Widget values are expected to be JSON objects; any other type fails this
                        // cast with ClassCastException.
                        JSONObject widgetObj = (JSONObject) widgetsList.get(widgetName);
                        if(widgetObj == null) {
                          continue;
                        }
                        // A widget without a data object never reaches mWidgets.
                        JSONObject dataObj = widgetObj.getJSONObject("data");
                        if (dataObj == null) {
                            continue;
                        }

                        LasSrpSortBarConfigBean.Widget widget = new LasSrpSortBarConfigBean.Widget();
                        widget.name = widgetName;
                        widget.type = dataObj.getString("type");
                        widget.text = dataObj.getString("text");
                        // Missing booleans read as false and a missing position as 0, so absent
                        // fields do not throw here.
                        widget.isActive = dataObj.getBooleanValue("isActive");
                        widget.normalImgUrl = dataObj.getString("normalImgUrl");
                        widget.selectImgUrl = dataObj.getString("selectImgUrl");
                        widget.select1ImgUrl = dataObj.getString("select1ImgUrl");
                        widget.isPriceUp = dataObj.getBooleanValue("isPriceUp");
                        // position is read from the widget object itself, not from data.
                        widget.position = widgetObj.getIntValue("position");

                        // An entry without event is dropped entirely, because the put into
                        // mWidgets comes after this check.
                        JSONObject eventObj = widgetObj.getJSONObject("event");
                        if (eventObj == null) {
                            continue;
                        }

                        widget.event.type = eventObj.getString("type");
                        JSONObject parameters = eventObj.getJSONObject("parameters");
                        if (parameters != null && parameters.getInnerMap() != null) {
                            for (String key : parameters.getInnerMap().keySet()) {
                                if (TextUtils.isEmpty(key)) {
                                    continue;
                                }
                                // Parameter values are read as strings; a number or boolean is
                                // converted to its text form.
                                String value = parameters.getString(key);
                                widget.event.mParams.put(key, value);
                            }
                        }
                        // The map holds this same Widget object, so the style fields set below
                        // still show up through mWidgets.
                        configBean.mWidgets.put(widgetName, widget);

                        // Style is looked up by widget name; a widget with no matching entry keeps
                        // Style defaults of null strings and zero sizes.
                        if (style != null && style.getJSONObject(widgetName) != null) {
                            JSONObject widgetStyle = style.getJSONObject(widgetName);
                            if(widgetStyle != null){
                               widget.style.defaultColor = widgetStyle.getString("color");
                                widget.style.selectedColor = widgetStyle.getString("selectColor");

                                widget.style.direction = widgetStyle.getString("direction");
                                widget.style.fontSize = widgetStyle.getIntValue("fontSize");
                                widget.style.width = widgetStyle.getIntValue("width");
                                widget.style.height = widgetStyle.getIntValue("height");

                                widget.style.marginLeft = widgetStyle.getIntValue("marginLeft");
                                widget.style.marginRight = widgetStyle.getIntValue("marginRight");
                                widget.style.marginTop = widgetStyle.getIntValue("marginTop");
                                widget.style.marginBottom = widgetStyle.getIntValue("marginBottom");
                                widget.style.type = widgetStyle.getString("type");
                            }
                        }
                    }
                }
                // Assigned only when widgets exists; otherwise mConfigBean keeps its null default.
                item.mConfigBean = configBean;
            }
            // These raw sections are copied only when module is present, so a response without
            // module leaves them null even if sortItems exists.
            item.sortItems = rawObject.getJSONArray("sortItems");
            item.module = rawObject.getJSONObject("module");
            item.style = rawObject.getString("style");
            item.tItemType = rawObject.getString("tItemType");
            if(result != null){
                // The count becomes text by concatenation, e.g. 1250 becomes "1250".
                item.totalResults = result.getMainInfo().totalResult + "";
            }
            item.filterBar = rawObject.getJSONArray("filterBar");
        }

        // sortItems is read again whether or not module exists. An absent or empty array returns
        // early, leaving hiddenLayoutBtn, filter, showFilterBtn and hasFilter at their defaults.
        JSONArray itemsArray = rawObject.getJSONArray("sortItems");
        if (itemsArray == null || itemsArray.size() == 0) {
            d_2.a.l().c("LasSrpSortBarBeanParser", "onParse: itemsArray is null or empty");
            return;
        }

        SearchLog l;
        for (int i = 0; i < itemsArray.size(); i++) {
            JSONObject itemObject = itemsArray.getJSONObject(i);

            // A null element is logged and skipped so the remaining elements are still parsed.
            if (itemObject == null) {
                l = d_2.a.l();
                l.c("LasSrpSortBarBeanParser", "onParse: itemObject is null");
                continue;
            }
            // fastjson fills LasSrpSortBarItemBean fields by matching JSON keys; keys that are
            // absent leave fields null or false.
            LasSrpSortBarItemBean itemBean = itemObject.toJavaObject(LasSrpSortBarItemBean.class);
            if (itemBean == null) {
                l = d_2.a.l();
                l.c("LasSrpSortBarBeanParser", "onParse: itemBean is null");
                continue;
            }
            item.items.add(itemBean);
        }

        item.hiddenLayoutBtn = rawObject.getBooleanValue("hiddenLayoutBtn");
        item.filter = rawObject.getString("filter");
        // getBoolean returns null for an absent key, so the true default survives;
        // {"showFilterBtn":false} sets it false.
        if(rawObject.getBoolean("showFilterBtn") != null){
            item.showFilterBtn = rawObject.getBoolean("showFilterBtn");
        }
        // The same null check keeps hasFilter false unless the JSON sets it.
        if(rawObject.getBoolean("hasFilter") != null){
            item.hasFilter = rawObject.getBoolean("hasFilter");
        }
    }

    /**
     * Casts to the typed overload; a bean or result of any other type throws ClassCastException.
     */
    @Override
    protected final void d(@NonNull JSONObject rawObject, @NonNull Object item, Object result) {
        d(rawObject, (LasSrpSortBarBean) item, (LasSearchResult) result);
    }

    @Override
    protected final void d(@NonNull JSONObject rawObject, @NonNull TypedBean item, Object result) {
        d(rawObject, (LasSrpSortBarBean) item, (LasSearchResult) result);
    }

    @Override
    protected final void d(@NonNull JSONObject rawObject, @NonNull BaseTypedBean item, BaseSearchResult result) {
        d(rawObject, (LasSrpSortBarBean) item, (LasSearchResult) result);
    }
}
