// Stands in for com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget of the search base frame.
package com.taobao.android.searchbaseframe.business.common.list;

public class IBaseListWidget {
    public IBaseListWidget() {
    }
}
