package com.taobao.android.searchbaseframe.xsl.debug;

// Stands in for com.taobao.android.searchbaseframe.xsl.debug.XslDebugHookB of the search base frame, which the first commit uses but does not hold.
public class XslDebugHookB {
    public XslDebugHookB() {
    }
}
