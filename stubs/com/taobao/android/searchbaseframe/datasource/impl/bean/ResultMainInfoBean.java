// Stands in for com.taobao.android.searchbaseframe.datasource.impl.bean.ResultMainInfoBean of the search base frame:
// the "mainInfo" of a search answer: page type and name, request id (rn), total, list style, columns, gap and the
// header layout.
package com.taobao.android.searchbaseframe.datasource.impl.bean;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.util.ListStyle;

public class ResultMainInfoBean {
    public ResultMainInfoBean() {
    }

    public ResultLayoutInfoBean layoutInfo = new ResultLayoutInfoBean();
    public String pageType;
    public String pageName;
    public String keyword;
    public String rn;
    public ListStyle style = ListStyle.LIST;
    public int totalResult;
    public int column = 2;
    public int wfgap;

    /** Reads the main info of an answer; null for no JSON. */
    public static ResultMainInfoBean parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ResultMainInfoBean bean = new ResultMainInfoBean();
        bean.pageType = json.getString("pageType");
        bean.pageName = json.getString("pageName");
        bean.keyword = json.getString("keyword");
        bean.rn = json.getString("rn");
        ListStyle style = ListStyle.fromString(json.getString("style"));
        if (style != null) {
            bean.style = style;
        }
        bean.totalResult = json.getIntValue("totalResults") > 0 ? json.getIntValue("totalResults") : json.getIntValue("totalResult");
        if (json.containsKey("column")) {
            bean.column = json.getIntValue("column");
        }
        bean.wfgap = json.getIntValue("wfgap");
        ResultLayoutInfoBean layout = ResultLayoutInfoBean.parse(json.getJSONObject("layoutInfo"));
        if (layout != null) {
            bean.layoutInfo = layout;
        }
        return bean;
    }

    public static ResultMainInfoBean createDefault() {
        return new ResultMainInfoBean();
    }
}
