// Stands in for com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource.impl.bean;

public class ResultLayoutInfoBean {
    public ResultLayoutInfoBean() {
    }

    public Object foldHeaders;
    public Object halfStickyHeaders;
    public java.util.List listFooters;
    public Object sceneHeaders;
    public Object stickyHeaders;
}
