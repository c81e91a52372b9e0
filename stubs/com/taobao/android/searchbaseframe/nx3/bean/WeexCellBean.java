package com.taobao.android.searchbaseframe.nx3.bean;

// Stands in for com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean of the search base frame, which the first commit uses but does not hold.
public class WeexCellBean {
    public WeexCellBean() {
    }

    public Object mWeexBean;
}
