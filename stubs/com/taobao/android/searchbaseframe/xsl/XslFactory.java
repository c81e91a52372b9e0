// Stands in for com.taobao.android.searchbaseframe.xsl.XslFactory of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl;

public class XslFactory {
    public XslFactory() {
    }

    public Object error() {
        return null;
    }
}
