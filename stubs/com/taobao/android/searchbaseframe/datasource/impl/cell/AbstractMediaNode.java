// Stands in for com.taobao.android.searchbaseframe.datasource.impl.cell.AbstractMediaNode of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource.impl.cell;

public class AbstractMediaNode {
    public AbstractMediaNode() {
    }
}
