package com.taobao.android.searchbaseframe.datasource;

// Stands in for com.taobao.android.searchbaseframe.datasource.b_2 of the search base frame, which the first commit uses but does not hold.
public interface b_2 {
}
