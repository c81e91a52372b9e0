// Stands in for com.taobao.android.searchbaseframe.datasource.impl.bean.ResultMainInfoBean of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource.impl.bean;

public class ResultMainInfoBean {
    public ResultMainInfoBean() {
    }

    public Object layoutInfo;
    public Object pageType;
    public Object style;
    public Object totalResult;
    public Object wfgap;

    public static com.taobao.android.searchbaseframe.datasource.impl.bean.ResultMainInfoBean createDefault() {
        return null;
    }
}
