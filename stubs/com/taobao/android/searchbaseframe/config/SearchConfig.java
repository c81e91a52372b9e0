// Stands in for com.taobao.android.searchbaseframe.config.SearchConfig of the search base frame.
package com.taobao.android.searchbaseframe.config;

public class SearchConfig {
    public SearchConfig() {
    }
}
