/*
 * Holds the page-level part of a template: the initial state, condition and requests, statically
 * configured requests, iterators, calculations, locale and country variables, tracking, and the
 * list of state components. The helper methods only read this data and never change it.
 */
package com.zalnotra.android.xrender.template.dsl;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class PageContentDsl {


    public boolean recordDisplayTimeByDay;

    public String pageId; // 页面id

    public String loadingBackgroundColor; // 页面预加载颜色

    public Map<String, JSONObject> country; // 国家变量，如IN, TH...

    public Map<String, JSONObject> locale; // 语言变量,如en, zh...

    public String initState; // 默认显示的state

    public String initCondition;

    public String initRequestIndex;

    public List<RequestDsl> initRequest;

    public List<RequestDsl> requests; // 静态配置的请求参数

    public UtTracking utTracking;// 页面级别的UT配置

    public Map<String, IteratorDsl> iterator; // 迭代器

    public Map<String, FlatDsl> flatIterator;

    public ArrayList<StateDsl> component; // 组件

    public Map<String, CalcDsl> calc; // 用于返回基本类型的数值计算

    /**
     * Only the first entry of initRequest is returned. A null or empty list yields null, so
     * callers must check the result.
     */
    @Nullable
    public RequestDsl getInitRequestDsl() {
        if (initRequest != null && !initRequest.isEmpty()) {
            return initRequest.get(0);
        }
        return null;
    }

    // 动态组件变量，json中的key为var
    @JSONField(name = "var")
    public Map<String, String> varScope;

    /**
     * Returns true at the first state whose hasAsyncData is set. StateDsl initialises that flag to
     * true, so any state that does not set it to false counts as having async data.
     */
    public boolean hasAsyncData() {
        if (component == null) {
            return false;
        }
        for (StateDsl contentDsl : component) {
            if (contentDsl.hasAsyncData) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the component list is non-null and non-empty.
     */
    public boolean hasState(){
        return component != null && !component.isEmpty();
    }
}
