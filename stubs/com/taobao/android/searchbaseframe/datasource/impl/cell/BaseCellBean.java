// Stands in for com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource.impl.cell;

public class BaseCellBean extends com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean {
    public BaseCellBean() {
    }

    public Object pageNo;
    public Object pagePos;
    public Object pageSize;
}
