package com.taobao.android.searchbaseframe.xsl;

// Stands in for com.taobao.android.searchbaseframe.xsl.XslFactory of the search base frame, which the first commit uses but does not hold.
public class XslFactory {
    public XslFactory() {
    }

    public Object error() {
        return null;
    }
}
