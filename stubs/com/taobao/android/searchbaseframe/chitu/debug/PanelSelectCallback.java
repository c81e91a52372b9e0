package com.taobao.android.searchbaseframe.chitu.debug;

// Stands in for com.taobao.android.searchbaseframe.chitu.debug.PanelSelectCallback of the search base frame, which the first commit uses but does not hold.
public interface PanelSelectCallback {
}
