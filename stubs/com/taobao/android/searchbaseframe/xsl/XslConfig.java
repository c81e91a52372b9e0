package com.taobao.android.searchbaseframe.xsl;

// Stands in for com.taobao.android.searchbaseframe.xsl.XslConfig of the search base frame, which the first commit uses but does not hold.
public class XslConfig {
    public XslConfig() {
    }

    public com.taobao.android.searchbaseframe.widget.IWidget factory() {
        return null;
    }

    public Object listConfig() {
        return null;
    }

    public Object modConfig() {
        return null;
    }
}
