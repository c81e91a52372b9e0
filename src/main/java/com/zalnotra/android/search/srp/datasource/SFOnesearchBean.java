/*
 * Plain typed data bean for a onesearch block, held by LasSearchResult in mOnesearch. Only
 * hideNavibar and redirect have explicit defaults, both false.
 */
package com.zalnotra.android.search.srp.datasource;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.Map;

public class SFOnesearchBean extends BaseTypedBean {
    public String url;
    public int width;
    public int height;
    public String abtest;
    public boolean hasCache;
    public boolean isFull;
    public String bizType;
    public String keyword;
    public boolean isInSceneLayer;
    public String sizeRation;
    public Map<String, String> nextPageTraceMap;
    public boolean disableHeaderScroll;
    public String rn;
    public boolean hideNavibar = false;
    public boolean redirect = false;
}
