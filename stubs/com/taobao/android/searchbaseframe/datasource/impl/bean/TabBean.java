// Stands in for com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource.impl.bean;

public class TabBean {
    public TabBean() {
    }

    public String activeImage;
    public String bizName;
    public boolean isSelected;
    public String normalImage;
    public String param;
    public String showText;
    public Object showType;
    public String type;
    public String url;

    public static java.util.List createDefaultTabs() {
        return null;
    }

    public static Object parseBean(com.alibaba.fastjson.JSONObject p0) {
        return null;
    }
}
