package com.taobao.android.searchbaseframe.chitu.debug;

// Stands in for com.taobao.android.searchbaseframe.chitu.debug.DebugRegistry of the search base frame, which the first commit uses but does not hold.
public class DebugRegistry {
    public DebugRegistry() {
    }

    public static java.util.ArrayList items;
}
