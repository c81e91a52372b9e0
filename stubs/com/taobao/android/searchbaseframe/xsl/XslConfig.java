// Stands in for com.taobao.android.searchbaseframe.xsl.XslConfig of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl;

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
