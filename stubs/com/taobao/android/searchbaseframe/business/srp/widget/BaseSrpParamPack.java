package com.taobao.android.searchbaseframe.business.srp.widget;

// Stands in for com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack of the search base frame, which the first commit uses but does not hold.
public class BaseSrpParamPack {
    public BaseSrpParamPack() {
    }

    public BaseSrpParamPack(android.app.Activity p0, com.taobao.android.searchbaseframe.widget.IWidgetHolder p1, com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter p2) {
    }
    public Object activity;
    public Object container;
    public Object modelAdapter;
    public Object parent;
    public Object setter;
}
