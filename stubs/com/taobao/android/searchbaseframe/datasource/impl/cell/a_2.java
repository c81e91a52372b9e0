// Stands in for com.taobao.android.searchbaseframe.datasource.impl.cell.a_2 of the search base frame (the
// short-named cell parser): a makes the bean, f parses a cell (by default: a, then the g fillers), b is the bean
// class and c the cell type.
package com.taobao.android.searchbaseframe.datasource.impl.cell;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.parse.TypedBean;

public class a_2 extends com.taobao.android.searchbaseframe.datasource.impl.mod.a_2 {
    public a_2() {
    }

    @Override
    protected Object f(JSONObject json, Object result) {
        Object bean = a();
        if (bean != null) {
            g(json, bean, result);
        }
        return bean;
    }

    protected void g(JSONObject json, Object bean, Object result) {
        if (bean instanceof TypedBean) {
            g(json, (TypedBean) bean, result);
        }
    }

    protected void g(JSONObject json, TypedBean bean, Object result) {
        bean.type = c();
    }
}
