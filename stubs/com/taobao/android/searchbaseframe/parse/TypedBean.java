// Stands in for com.taobao.android.searchbaseframe.parse.TypedBean of the search base frame.
package com.taobao.android.searchbaseframe.parse;

public class TypedBean {
    public TypedBean() {
    }

    public String type;
}
