package com.taobao.android.searchbaseframe.parse;

// Stands in for com.taobao.android.searchbaseframe.parse.TypedBean of the search base frame, which the first commit uses but does not hold.
public class TypedBean {
    public TypedBean() {
    }

    public String type;
}
