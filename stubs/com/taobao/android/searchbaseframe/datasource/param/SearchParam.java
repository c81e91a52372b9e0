package com.taobao.android.searchbaseframe.datasource.param;

// Stands in for com.taobao.android.searchbaseframe.datasource.param.SearchParam of the search base frame, which the first commit uses but does not hold.
public class SearchParam {
    public SearchParam() {
    }

    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public static class Param {
    }

    public void removeParam(String p0) {
        _items.remove(p0);
    }
}
