package com.taobao.android.searchbaseframe.business;

// Stands in for com.taobao.android.searchbaseframe.business.IRcmdListWidget of the search base frame, which the first commit uses but does not hold.
public interface IRcmdListWidget {
}
