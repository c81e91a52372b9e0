// Stands in for com.taobao.android.searchbaseframe.chitu.debug.PanelSelectCallback of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.chitu.debug;

public interface PanelSelectCallback {
}
