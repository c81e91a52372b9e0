// Stands in for com.taobao.android.searchbaseframe.chitu.debug.PanelSelectCallback of the search base frame.
package com.taobao.android.searchbaseframe.chitu.debug;

public interface PanelSelectCallback {
}
