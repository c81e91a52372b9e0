// Stands in for com.taobao.android.searchbaseframe.xsl.module.XslSearchResult of the search base frame.
package com.taobao.android.searchbaseframe.xsl.module;

public class XslSearchResult extends com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult {
    public XslSearchResult() {
    }

    public com.taobao.android.searchbaseframe.xsl.module.XslLayoutInfo getLayoutInfo() {
        return null;
    }
}
