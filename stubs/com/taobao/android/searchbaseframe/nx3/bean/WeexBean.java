// Stands in for com.taobao.android.searchbaseframe.nx3.bean.WeexBean of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.nx3.bean;

public class WeexBean extends com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean {
    public WeexBean() {
    }
}
