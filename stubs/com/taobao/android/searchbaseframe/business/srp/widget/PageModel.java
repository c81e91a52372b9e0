// Stands in for com.taobao.android.searchbaseframe.business.srp.widget.PageModel of the search base frame: the state
// of one search result page (its first and current datasource, the search context, page configs and extras that
// widgets share).
package com.taobao.android.searchbaseframe.business.srp.widget;

import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.track.FirstScreenPerfMeasureEvent;

import java.util.HashMap;
import java.util.Map;

public class PageModel<D extends com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource> {
    private D initDatasource;
    private D currentDatasource;
    private ISearchContext searchContext;
    /** The page's values (configs, params, extras: one store, read under each name). */
    private final Map<String, Object> pageConfig = new HashMap<>();
    private final Map<String, Object> widgets = new HashMap<>();
    /** The page's first-screen timing: there from the start (the page presenter stamps it on attach). */
    private FirstScreenPerfMeasureEvent firstScreenPerfMeasureEvent = new FirstScreenPerfMeasureEvent();

    public PageModel() {
    }

    public PageModel(D initDatasource, ISearchContext searchContext) {
        this.initDatasource = initDatasource;
        this.currentDatasource = initDatasource;
        this.searchContext = searchContext;
    }

    public D getInitDatasource() {
        return initDatasource;
    }

    public D getCurrentDatasource() {
        return currentDatasource;
    }

    public void setCurrentDatasource(D datasource) {
        this.currentDatasource = datasource;
    }

    public ISearchContext getSearchContext() {
        return searchContext;
    }

    public void setPageConfig(String key, Object value) {
        pageConfig.put(key, value);
    }

    public Object getPageConfig(String key) {
        return pageConfig.get(key);
    }

    public String getConfig(String key) {
        Object v = pageConfig.get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** A page parameter (the page configs, by name). */
    public Object getPageParam(String key) {
        return getPageConfig(key);
    }

    public boolean getBooleanParam(String key) {
        return getBooleanConfig(key);
    }

    public boolean getBoolean(String key) {
        return getBooleanConfig(key);
    }

    public boolean getBooleanConfig(String key) {
        Object v = pageConfig.get(key);
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(String.valueOf(v));
    }

    public void putExtra(String key, Object value) {
        pageConfig.put(key, value);
    }

    public Object getExtra(String key) {
        return pageConfig.get(key);
    }

    public Object getObject(String key) {
        return pageConfig.get(key);
    }

    /** A page value as it was set (callers test it for Boolean). */
    public Object getParam(String key) {
        return pageConfig.get(key);
    }

    public void registerWidget(String name, Object widget) {
        widgets.put(name, widget);
    }

    public Object findWidget(String name) {
        return getWidgetByName(name);
    }

    /** The widget registered under the name. */
    public Object b(String name) {
        return getWidgetByName(name);
    }

    public Object getWidgetByName(String name) {
        return widgets.get(name);
    }

    public FirstScreenPerfMeasureEvent getFirstScreenPerfMeasureEvent() {
        return firstScreenPerfMeasureEvent;
    }

    /** Fires the first-screen measure once: the event is marked done (the page keeps it). */
    public void tryFireFirstScreenPerfMeasureEvent() {
        if (firstScreenPerfMeasureEvent != null) {
            firstScreenPerfMeasureEvent.setDone(true);
        }
    }
}
