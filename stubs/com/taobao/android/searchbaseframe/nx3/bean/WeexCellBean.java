// Stands in for com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.nx3.bean;

public class WeexCellBean {
    public WeexCellBean() {
    }

    public Object mWeexBean;
}
