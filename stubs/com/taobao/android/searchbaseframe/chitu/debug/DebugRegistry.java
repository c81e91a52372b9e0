// Stands in for com.taobao.android.searchbaseframe.chitu.debug.DebugRegistry of the search base frame.
package com.taobao.android.searchbaseframe.chitu.debug;

public class DebugRegistry {
    public DebugRegistry() {
    }

    public static java.util.ArrayList items;
}
