// Stands in for com.taobao.android.searchbaseframe.parse.a_2 of the search base frame (the short-named typed-bean
// parser): c() names the type it parses, b() its bean class, a() makes an empty bean; parse makes the bean
// (parseBean) and fills it (bindCell, which fills the common fields in d).
package com.taobao.android.searchbaseframe.parse;

import com.alibaba.fastjson.JSONObject;

public abstract class a_2<BEAN extends TypedBean, ROOT> {
    public a_2() {
    }

    /** The type this parser takes ("type" of the JSON). */
    public abstract String c();

    /** The bean class. */
    public abstract Class<? extends BEAN> b();

    /** An empty bean. */
    protected abstract Object a();

    /** Makes the bean of the JSON; the default one is empty. */
    protected Object parseBean(JSONObject json, Object root) {
        return a();
    }

    /** Fills the bean. */
    @SuppressWarnings("unchecked")
    protected void bindCell(JSONObject json, Object bean, Object root) {
        d(json, (BEAN) bean, (ROOT) root);
    }

    @SuppressWarnings("unchecked")
    protected void bindCell(JSONObject json, TypedBean bean, Object root) {
        d(json, (BEAN) bean, (ROOT) root);
    }

    /** Fills the common fields: the type. */
    protected void d(JSONObject json, BEAN bean, ROOT root) {
        if (bean != null && bean.type == null) {
            bean.type = json.getString("type");
        }
    }

    /** Parses one JSON entry into a bean (null when none is made). */
    @SuppressWarnings("unchecked")
    public BEAN parse(JSONObject json, ROOT root) {
        Object bean = parseBean(json, root);
        if (!(bean instanceof TypedBean)) {
            return null;
        }
        bindCell(json, (TypedBean) bean, root);
        return (BEAN) bean;
    }
}
