package com.taobao.android.searchbaseframe.datasource.impl.bean;

// Stands in for com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean of the search base frame, which the first commit uses but does not hold.
public class TabBean {
    public TabBean() {
    }

    public Object activeImage;
    public Object bizName;
    public Object isSelected;
    public Object normalImage;
    public Object param;
    public Object showText;
    public Object showType;
    public Object type;
    public Object url;

    public static Object createDefaultTabs() {
        return null;
    }

    public static void parseBean(com.alibaba.fastjson.JSONObject p0) {
    }
}
