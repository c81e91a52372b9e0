// Stands in for com.taobao.search.rainbow.Rainbow of an outside SDK, which the first commit uses but does not hold.
package com.taobao.search.rainbow;

public class Rainbow {
    public Rainbow() {
    }

    public static com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl getBucketIdsFromCache() {
        return null;
    }
}
