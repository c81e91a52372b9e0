// Stands in for com.taobao.android.searchbaseframe.business.IRcmdListWidget of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business;

public interface IRcmdListWidget {
}
