// Stands in for com.taobao.android.searchbaseframe.xsl.debug.XslDebugHookA of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.debug;

public class XslDebugHookA implements com.taobao.android.searchbaseframe.chitu.debug.IDebugItem {
    public XslDebugHookA() {
    }
}
