// Stands in for com.taobao.android.searchbaseframe.context.BaseSearchContext of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.context;

public class BaseSearchContext {
    public BaseSearchContext() {
    }
}
