// Stands in for com.taobao.android.searchbaseframe.datasource.impl.mod.ModCreatorParam of the search base frame: a
// module parser with readable member names (its versions name them differently: the type name may come from
// getModName, getCellType or getTemplateName; the bean from createBean or newBean; the filling from fillBean,
// onParse or parseFilters).
package com.taobao.android.searchbaseframe.datasource.impl.mod;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.parse.TypedBean;

public class ModCreatorParam<BEAN, RESULT> extends a_2 {
    public ModCreatorParam() {
    }

    @Override
    public String getTypeName() {
        String name = getModName();
        if (name == null) {
            name = getCellType();
        }
        return name != null ? name : getTemplateName();
    }

    public String getModName() {
        return null;
    }

    public String getCellType() {
        return null;
    }

    public String getTemplateName() {
        return null;
    }

    public Object getType() {
        return getTypeName();
    }

    @Override
    protected Object a() {
        return createBean();
    }

    protected Object createBean() {
        return newBean();
    }

    /** A new instance of the bean class, or null. */
    protected Object newBean() {
        Class<?> type = getBeanClass();
        if (type == null) {
            return null;
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    @Override
    protected Object f(JSONObject json, Object result) {
        return parse(json, result);
    }

    @SuppressWarnings("unchecked")
    protected Object parse(JSONObject json, Object result) {
        return parseBean(json, (RESULT) result);
    }

    @SuppressWarnings("unchecked")
    protected BEAN parseBean(JSONObject json, RESULT result) {
        Object bean = createBean();
        if (bean == null && getBeanClass() != null) {
            bean = json.toJavaObject(getBeanClass());
        }
        if (bean != null) {
            fillBean(json, bean, result);
        }
        return (BEAN) bean;
    }

    protected void fillBean(JSONObject json, Object bean, Object result) {
        if (bean instanceof TypedBean) {
            fillBean(json, (TypedBean) bean, result);
        }
    }

    protected void fillBean(JSONObject json, TypedBean bean, Object result) {
        bean.type = getTypeName();
        onParse(json, bean, result);
    }

    /** The bean is filled; subclasses of other versions take it as a TypedBean. */
    @SuppressWarnings("unchecked")
    protected void onParse(JSONObject json, TypedBean bean, Object result) {
        if (bean instanceof com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean
                && result instanceof com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult) {
            onParse(json, (com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean) bean,
                    (com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult) result);
        } else {
            onParse(json, (BEAN) bean, (RESULT) result);
        }
    }

    /** The same hook with the frame's bean and result types. */
    @SuppressWarnings("unchecked")
    protected void onParse(JSONObject json, com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean bean,
                           com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult result) {
        onParse(json, (BEAN) bean, (RESULT) result);
    }

    protected void onParse(JSONObject json, BEAN bean, RESULT result) {
        parseFilters(json, bean, result);
    }

    protected void parseFilters(JSONObject json, BEAN bean, RESULT result) {
    }
}
