// Stands in for com.taobao.android.searchbaseframe.xsl.debug.XslDebugHookA of the search base frame.
package com.taobao.android.searchbaseframe.xsl.debug;

public class XslDebugHookA implements com.taobao.android.searchbaseframe.chitu.debug.IDebugItem {
    public XslDebugHookA() {
    }
}
