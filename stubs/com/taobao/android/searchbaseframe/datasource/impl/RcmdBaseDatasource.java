// Stands in for com.taobao.android.searchbaseframe.datasource.impl.RcmdBaseDatasource of the search base frame: the
// datasource of a recommend list (a search datasource; its biz params go with every request).
package com.taobao.android.searchbaseframe.datasource.impl;

public class RcmdBaseDatasource extends BaseSearchDatasource {
    public RcmdBaseDatasource() {
    }

    public RcmdBaseDatasource(com.taobao.android.searchbaseframe.SCore core) {
        super(core);
    }
}
