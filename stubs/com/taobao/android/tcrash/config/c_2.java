// Stands in for com.taobao.android.tcrash.config.c_2 of an outside SDK.
package com.taobao.android.tcrash.config;

public class c_2 {
    public c_2() {
    }

    public c_2(android.app.Application p0) {
    }

    public Object a(Object p0, String p1) {
        return null;
    }
}
