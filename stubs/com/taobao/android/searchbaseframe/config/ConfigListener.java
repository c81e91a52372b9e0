// Stands in for com.taobao.android.searchbaseframe.config.ConfigListener of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.config;

public interface ConfigListener {

    default void onConfigChanged(com.taobao.android.searchbaseframe.config.SearchConfig p0) {
    }
}
