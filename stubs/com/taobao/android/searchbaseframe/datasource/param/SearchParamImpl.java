package com.taobao.android.searchbaseframe.datasource.param;

// Stands in for com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl of the search base frame, which the first commit uses but does not hold.
public class SearchParamImpl {
    public SearchParamImpl() {
    }

    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public void addParamSetValue(String p0, String p1) {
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

    public Object getParam(String p0) {
        return null;
    }

    public String getParamStr(String p0) {
        return null;
    }

    public String getParamValue(String p0) {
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

    public void removeParam(String p0) {
        _items.remove(p0);
    }

    public void removeParamSetValue(String p0, String p1) {
    }

    public void setParam(String p0, String p1) {
    }
}
