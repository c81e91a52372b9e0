package com.taobao.android.searchbaseframe.xsl.module;

// Stands in for com.taobao.android.searchbaseframe.xsl.module.XslSearchResult of the search base frame, which the first commit uses but does not hold.
public class XslSearchResult {
    public XslSearchResult() {
    }

    public com.taobao.android.searchbaseframe.xsl.module.XslLayoutInfo getLayoutInfo() {
        return null;
    }

    public com.taobao.android.searchbaseframe.parse.TypedBean getMod(String p0) {
        return null;
    }

    public boolean isFailed() {
        return false;
    }
}
