// Stands in for com.taobao.android.searchbaseframe.net.impl.MtopNetRequest of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.net.impl;

public class MtopNetRequest {
    public MtopNetRequest() {
    }

    public static class Api {
    }
    public Object api;
    public Object params;
}
