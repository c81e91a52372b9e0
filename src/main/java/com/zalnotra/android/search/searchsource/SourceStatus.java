/*
 * Holds four string fields, all null at first, for page-navigation source state.
 */
package com.zalnotra.android.search.searchsource;

/**
 * 页面跳转相关状态
 */
public class SourceStatus {
    public String from = null;
    public String preFrom = null;
    public String prePreFrom = null;
    public String filterFrom = null;
}
