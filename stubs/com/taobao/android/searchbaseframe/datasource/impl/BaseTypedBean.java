// Stands in for com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean of the search base frame.
package com.taobao.android.searchbaseframe.datasource.impl;

public class BaseTypedBean extends com.taobao.android.searchbaseframe.parse.TypedBean {
    public BaseTypedBean() {
    }
}
