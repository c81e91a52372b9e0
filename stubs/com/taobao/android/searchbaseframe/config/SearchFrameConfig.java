package com.taobao.android.searchbaseframe.config;

// Stands in for com.taobao.android.searchbaseframe.config.SearchFrameConfig of the search base frame, which the first commit uses but does not hold.
public class SearchFrameConfig {
    public SearchFrameConfig() {
    }
}
