package com.taobao.android.searchbaseframe.business.srp.widget;

// Stands in for com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack of the search base frame, which the first commit uses but does not hold.
public class BaseDynModParamPack {
    public BaseDynModParamPack() {
    }

    public BaseDynModParamPack(com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack p0, com.taobao.android.searchbaseframe.nx3.bean.TemplateBean p1) {
    }
}
