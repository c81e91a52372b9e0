// Stands in for com.taobao.android.tcrash.core.a_2 of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.tcrash.core;

public class a_2 {
    public a_2() {
    }
}
