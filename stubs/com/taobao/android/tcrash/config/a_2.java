// Stands in for com.taobao.android.tcrash.config.a_2 of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.tcrash.config;

public class a_2 {
    public a_2() {
    }

    public static Object e() {
        return null;
    }
}
