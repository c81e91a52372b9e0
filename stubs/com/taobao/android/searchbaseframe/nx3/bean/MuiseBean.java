package com.taobao.android.searchbaseframe.nx3.bean;

// Stands in for com.taobao.android.searchbaseframe.nx3.bean.MuiseBean of the search base frame, which the first commit uses but does not hold.
public class MuiseBean {
    public MuiseBean() {
    }
}
