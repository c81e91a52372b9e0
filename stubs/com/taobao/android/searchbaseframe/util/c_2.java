// Stands in for com.taobao.android.searchbaseframe.util.c_2 of the search base frame: its nested a_2 is the plugin
// callback that the core builder is given (c_2.a_2.d); the core keeps it and calls nothing on it.
package com.taobao.android.searchbaseframe.util;

public final class c_2 {
    private c_2() {
    }

    /** The core's plugin callback. */
    public interface a_2 {
    }
}
