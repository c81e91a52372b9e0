// Stands in for com.taobao.android.searchbaseframe.chitu.debug.IDebugItem of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.chitu.debug;

public interface IDebugItem {
}
