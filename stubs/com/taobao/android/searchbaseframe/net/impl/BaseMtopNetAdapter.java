// Stands in for com.taobao.android.searchbaseframe.net.impl.BaseMtopNetAdapter of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.net.impl;

public class BaseMtopNetAdapter {
    public BaseMtopNetAdapter() {
    }
}
