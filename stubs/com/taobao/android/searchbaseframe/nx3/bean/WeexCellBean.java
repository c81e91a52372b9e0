// Stands in for com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean of the search base frame: a list cell shown
// by a weex (dynamic) template; mWeexBean holds the template's data.
package com.taobao.android.searchbaseframe.nx3.bean;

public class WeexCellBean extends com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean {
    public WeexCellBean() {
    }

    public WeexBean mWeexBean;
}
