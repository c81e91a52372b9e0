// Stands in for com.taobao.android.searchbaseframe.util.SearchLog of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.util;

public interface SearchLog {

    public interface RemoteLogAdapter {
    }

    static void e(String p0, String p1) {
    }

    static void error(String p0, String p1, java.lang.Exception p2) {
    }

    static void f(String p0, String p1) {
    }
}
