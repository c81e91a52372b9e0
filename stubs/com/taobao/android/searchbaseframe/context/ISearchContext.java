// Stands in for com.taobao.android.searchbaseframe.context.ISearchContext of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.context;

public class ISearchContext {
    public ISearchContext() {
    }
}
