// Stands in for com.taobao.android.searchbaseframe.chitu.debug.DebugRegistry of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.chitu.debug;

public class DebugRegistry {
    public DebugRegistry() {
    }

    public static java.util.ArrayList items;
}
