// Stands in for com.taobao.android.searchbaseframe.nx3.bean.MuiseBean of the search base frame.
package com.taobao.android.searchbaseframe.nx3.bean;

public class MuiseBean extends com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean {
    public MuiseBean() {
    }
}
