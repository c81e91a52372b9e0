// Stands in for com.taobao.android.searchbaseframe.datasource.impl.mod.a_2 of the search base frame (the short-named
// module parser): turns one JSON module of its type (c) into a bean of its class (b): a makes the bean, the d
// overloads fill it (the base fills the type), f does both; e is the entry point.
package com.taobao.android.searchbaseframe.datasource.impl.mod;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;

public class a_2 {
    public a_2() {
    }

    /** A new, empty bean. */
    protected Object a() {
        return null;
    }

    /** The bean class. */
    public Class b() {
        return getBeanClass();
    }

    /** The module type name. */
    public String c() {
        return getTypeName();
    }

    public Class getBeanClass() {
        return null;
    }

    public String getTypeName() {
        return null;
    }

    protected void d(JSONObject json, Object bean, Object result) {
        if (bean instanceof BaseTypedBean && (result == null || result instanceof BaseSearchResult)) {
            d(json, (BaseTypedBean) bean, (BaseSearchResult) result);
        } else if (bean instanceof TypedBean) {
            ((TypedBean) bean).type = c();
        }
    }

    protected void d(JSONObject json, TypedBean bean, Object result) {
        d(json, (Object) bean, result);
    }

    protected void d(JSONObject json, BaseTypedBean bean, BaseSearchResult result) {
        bean.type = c();
    }

    /** Makes and fills the bean; when no bean is made, maps the JSON onto the bean class. */
    protected Object f(JSONObject json, Object result) {
        Object bean = a();
        if (bean == null && b() != null) {
            bean = json.toJavaObject(b());
        }
        if (bean != null) {
            d(json, bean, result);
        }
        return bean;
    }

    /** Parses a module. */
    public Object e(JSONObject json, Object result) {
        return json == null ? null : f(json, result);
    }
}
