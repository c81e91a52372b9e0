// Stands in for com.taobao.android.searchbaseframe.config.ConfigListener of the search base frame.
package com.taobao.android.searchbaseframe.config;

public interface ConfigListener {

    default void onConfigChanged(com.taobao.android.searchbaseframe.config.SearchConfig p0) {
    }
}
