// Stands in for com.taobao.android.searchbaseframe.xsl.module.XslLayoutInfo of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.module;

public class XslLayoutInfo {
    public XslLayoutInfo() {
    }

    public Object foldHeaders;
    public Object listHeaders;
    public Object stickyHeaders;
}
