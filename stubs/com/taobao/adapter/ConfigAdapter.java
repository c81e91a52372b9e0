// Stands in for com.taobao.adapter.ConfigAdapter of an outside SDK.
package com.taobao.adapter;

public interface ConfigAdapter {

    default String getConfig(String p0, String p1, String p2) {
        return null;
    }
}
