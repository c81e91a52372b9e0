// Stands in for com.taobao.android.searchbaseframe.parse.TypedBean of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.parse;

public class TypedBean {
    public TypedBean() {
    }

    public String type;
}
