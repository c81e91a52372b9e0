// Stands in for com.taobao.android.searchbaseframe.datasource.LocalDataManager of the search base frame: the local
// state of a datasource (what the user picked on the page), kept across a restart of the page as a Parcelable.
package com.taobao.android.searchbaseframe.datasource;

public interface LocalDataManager extends android.os.Parcelable {
}
