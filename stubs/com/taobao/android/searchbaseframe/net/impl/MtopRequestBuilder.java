package com.taobao.android.searchbaseframe.net.impl;

// Stands in for com.taobao.android.searchbaseframe.net.impl.MtopRequestBuilder of the search base frame, which the first commit uses but does not hold.
public class MtopRequestBuilder {
    public MtopRequestBuilder() {
    }
}
