// Stands in for com.taobao.android.searchbaseframe.xsl.debug.XslDebugHookB of the search base frame.
package com.taobao.android.searchbaseframe.xsl.debug;

public class XslDebugHookB implements com.taobao.android.searchbaseframe.chitu.debug.IDebugItem {
    public XslDebugHookB() {
    }
}
