// Stands in for com.taobao.android.searchbaseframe.net.impl.MtopResultParser of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.net.impl;

public class MtopResultParser {
    public MtopResultParser() {
    }
}
