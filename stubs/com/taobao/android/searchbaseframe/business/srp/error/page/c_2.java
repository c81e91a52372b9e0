package com.taobao.android.searchbaseframe.business.srp.error.page;

// Stands in for com.taobao.android.searchbaseframe.business.srp.error.page.c_2 of the search base frame, which the first commit uses but does not hold.
public interface c_2 {
}
