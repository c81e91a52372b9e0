// Stands in for com.taobao.android.searchbaseframe.xsl.module.a_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.module;

public class a_2 {
    public a_2() {
    }
}
