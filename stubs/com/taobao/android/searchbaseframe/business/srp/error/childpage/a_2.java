package com.taobao.android.searchbaseframe.business.srp.error.childpage;

// Stands in for com.taobao.android.searchbaseframe.business.srp.error.childpage.a_2 of the search base frame, which the first commit uses but does not hold.
public class a_2 {
    public a_2() {
    }
}
