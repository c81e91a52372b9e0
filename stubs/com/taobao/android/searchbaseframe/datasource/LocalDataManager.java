// Stands in for com.taobao.android.searchbaseframe.datasource.LocalDataManager of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource;

public interface LocalDataManager {
}
