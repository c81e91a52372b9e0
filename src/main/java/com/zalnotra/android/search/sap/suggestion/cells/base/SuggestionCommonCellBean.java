/*
 * Holds the suggestion fields that the cell beans and view holders read: the query, display text,
 * search keyword, bucket info and click tracking info. They are filled by fastjson in the cells'
 * createBean or through the two-argument constructor.
 */
package com.zalnotra.android.search.sap.suggestion.cells.base;

import com.taobao.android.searchbaseframe.parse.TypedBean;

/**
 * 提示结构上层Model抽象
 */
public class SuggestionCommonCellBean extends TypedBean {
    public String query;
    public String displayText; // 下拉提示文案
    public String hypBucketsInfo; // 透传hybridBuckets桶信息
    public String searchQuery; // 用户实际发起搜索的keyword
    /**
     * Has no accessor, so the view holders read this public field directly and pass it into their
     * click events.
     */
    public String clickTrackInfo; // 点击时透传的埋点信息
    /**
     * Used by the cells' a() overrides; all fields stay null until they are set.
     */
    public SuggestionCommonCellBean() {
    }

    /**
     * @param query       需要填入搜索框结果页的关键词
     * @param displayText 展示在下拉提示列表的文案
     */
    public SuggestionCommonCellBean(String query, String displayText) {
        this.query = query;
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getHypBucketsInfo() {
        return hypBucketsInfo;
    }

    public String getQuery() {
        return query;
    }

    /**
     * 返回实际应该被搜索的keyword
     */
    public String getSearchQuery() {
        return searchQuery;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setHypBucketsInfo(String hybridBuckets) {
        this.hypBucketsInfo = hybridBuckets;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }
}
