// Stands in for com.taobao.android.searchbaseframe.datasource.impl.RcmdBaseDatasource of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource.impl;

public class RcmdBaseDatasource {
    public RcmdBaseDatasource() {
    }

    public Object setBizParam(String p0, String p1) {
        return null;
    }
}
