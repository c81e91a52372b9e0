package com.taobao.android.searchbaseframe.business.srp;

// Stands in for com.taobao.android.searchbaseframe.business.srp.a_2 of the search base frame, which the first commit uses but does not hold.
public interface a_2 {
}
