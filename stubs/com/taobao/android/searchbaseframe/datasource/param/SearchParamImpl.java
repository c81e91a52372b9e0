package com.taobao.android.searchbaseframe.datasource.param;

// Stands in for com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl of the search base frame, which the first commit uses but does not hold.
public class SearchParamImpl extends com.taobao.android.searchbaseframe.datasource.param.SearchParam {
    public SearchParamImpl() {
    }

    public void addParamSetValue(String p0, String p1) {
    }

    public Object addParamSetValues(String p0, Object p1) {
        return null;
    }

    public Object clearParamSetValue(String p0) {
        return null;
    }

    public boolean containsKey(String p0) {
        return false;
    }

    public java.util.Map createUrlParams() {
        return null;
    }

    public com.taobao.android.searchbaseframe.datasource.param.SearchParam.Param getParam(String p0) {
        return null;
    }

    public com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl getParamStr(String p0) {
        return null;
    }

    public com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl getParamValue(String p0) {
        return null;
    }

    public Object getParamValueSet(String p0) {
        return null;
    }

    public Object getParams() {
        return null;
    }

    public void removeAllParams() {
    }

    public void removeParamSetValue(String p0, String p1) {
    }

    public void setParam(String p0, String p1) {
    }
}
