// Stands in for com.taobao.android.searchbaseframe.chitu.debug.IDebugItem of the search base frame.
package com.taobao.android.searchbaseframe.chitu.debug;

public interface IDebugItem {
}
