// Stands in for com.taobao.android.searchbaseframe.config.SearchConfig of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.config;

public class SearchConfig {
    public SearchConfig() {
    }
}
