// Stands in for com.taobao.android.searchbaseframe.xsl.debug.XslDebugHookB of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.debug;

public class XslDebugHookB implements com.taobao.android.searchbaseframe.chitu.debug.IDebugItem {
    public XslDebugHookB() {
    }
}
