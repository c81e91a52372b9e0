/*
 * Serializable paging info with every number kept as a String; the adapter parses preloadStartItem
 * into its preload distance and falls back to 12.
 */
package com.zalnotra.android.component.recommend.bean;

import java.io.Serializable;

public class RecommendPagingBean implements Serializable {

    public String currentPage; // 当前页
    public String totalPage; // 总页数
    public String preloadStartItem; // 预加载起始位置
    public String maxUploadCount; // 最大可上报条数
}
