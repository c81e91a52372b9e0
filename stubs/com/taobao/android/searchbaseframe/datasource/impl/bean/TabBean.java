// Stands in for com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean of the search base frame: one tab of
// the result page, read from the answer's "tab" mod ({"tabs":[{bizName, tabAction{param,type,url}, show{text,type,
// data{img_normal,img_active}}, selected}]}).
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

    /** The tabs of a page without a tab mod: the one "all" tab, selected. */
    public static java.util.List<TabBean> createDefaultTabs() {
        java.util.List<TabBean> tabs = new java.util.ArrayList<>();
        TabBean all = new TabBean();
        all.bizName = "all";
        all.param = "all";
        all.type = "native";
        all.showType = "text";
        all.isSelected = true;
        tabs.add(all);
        return tabs;
    }

    /** The tabs of a tab mod, in its order (empty without one). */
    public static java.util.List<TabBean> parseBean(com.alibaba.fastjson.JSONObject mod) {
        java.util.List<TabBean> tabs = new java.util.ArrayList<>();
        com.alibaba.fastjson.JSONArray array = mod != null ? mod.getJSONArray("tabs") : null;
        if (array == null) {
            return tabs;
        }
        for (int i = 0; i < array.size(); i++) {
            com.alibaba.fastjson.JSONObject item = array.getJSONObject(i);
            if (item == null) {
                continue;
            }
            TabBean tab = new TabBean();
            tab.bizName = item.getString("bizName");
            tab.isSelected = item.getBooleanValue("selected");
            com.alibaba.fastjson.JSONObject action = item.getJSONObject("tabAction");
            if (action != null) {
                tab.param = action.getString("param");
                tab.type = action.getString("type");
                tab.url = action.getString("url");
            }
            com.alibaba.fastjson.JSONObject show = item.getJSONObject("show");
            if (show != null) {
                tab.showText = show.getString("text");
                tab.showType = show.getString("type");
                com.alibaba.fastjson.JSONObject data = show.getJSONObject("data");
                if (data != null) {
                    tab.normalImage = data.getString("img_normal");
                    tab.activeImage = data.getString("img_active");
                }
            }
            tabs.add(tab);
        }
        return tabs;
    }
}
