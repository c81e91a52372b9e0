// Stands in for com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean of the search base frame: a list
// cell of a result, with its page number, position in the page and page size.
package com.taobao.android.searchbaseframe.datasource.impl.cell;

public class BaseCellBean extends com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean {
    public BaseCellBean() {
    }

    public int pageNo;
    /** The cell takes the whole row of a grid list. */
    public boolean isFullspan;
    public int pagePos;
    public int pageSize;
}
