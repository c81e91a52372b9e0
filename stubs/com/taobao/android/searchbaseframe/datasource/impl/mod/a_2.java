// Stands in for com.taobao.android.searchbaseframe.datasource.impl.mod.a_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource.impl.mod;

public class a_2 {
    public a_2() {
    }
}
