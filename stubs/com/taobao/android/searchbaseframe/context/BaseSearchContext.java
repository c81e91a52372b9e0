package com.taobao.android.searchbaseframe.context;

// Stands in for com.taobao.android.searchbaseframe.context.BaseSearchContext of the search base frame, which the first commit uses but does not hold.
public class BaseSearchContext {
    public BaseSearchContext() {
    }
}
