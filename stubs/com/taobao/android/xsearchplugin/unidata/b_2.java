// Stands in for com.taobao.android.xsearchplugin.unidata.b_2 of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.xsearchplugin.unidata;

public class b_2 {
    public b_2() {
    }
}
