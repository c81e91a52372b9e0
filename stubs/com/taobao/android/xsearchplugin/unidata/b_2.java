package com.taobao.android.xsearchplugin.unidata;

// Stands in for com.taobao.android.xsearchplugin.unidata.b_2 of an outside SDK, which the first commit uses but does not hold.
public class b_2 {
    public b_2() {
    }
}
