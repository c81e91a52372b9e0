// Stands in for com.taobao.android.searchbaseframe.context.BaseSearchContext of the search base frame: the plain
// search context (the page's global search parameters, see ISearchContext).
package com.taobao.android.searchbaseframe.context;

public class BaseSearchContext extends ISearchContext {
    public BaseSearchContext() {
    }
}
