package com.taobao.android.searchbaseframe.xsl.module;

// Stands in for com.taobao.android.searchbaseframe.xsl.module.XslLayoutInfo of the search base frame, which the first commit uses but does not hold.
public class XslLayoutInfo {
    public XslLayoutInfo() {
    }

    public Object foldHeaders;
    public Object listHeaders;
    public Object stickyHeaders;
}
