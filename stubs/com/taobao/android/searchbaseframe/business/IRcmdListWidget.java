// Stands in for com.taobao.android.searchbaseframe.business.IRcmdListWidget of the search base frame.
package com.taobao.android.searchbaseframe.business;

public interface IRcmdListWidget {
}
