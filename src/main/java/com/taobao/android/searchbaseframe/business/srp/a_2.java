// Stands in for com.taobao.android.searchbaseframe.business.srp.a_2 of the search base frame: the short-named
// factory of a page's cell listener (page config "cellListenerFactory"); the list presenter asks it through
// DatasourceProvider.
package com.taobao.android.searchbaseframe.business.srp;

import com.taobao.android.searchbaseframe.datasource.CellExposureListener;
import com.taobao.android.searchbaseframe.datasource.b_2;

public interface a_2 extends DatasourceProvider {
    /** A new cell listener. */
    b_2 a();

    /**
     * Every call goes to a(), and its result is returned as a CellExposureListener.
     */
    @Override
    default CellExposureListener getDatasource() {
        return a();
    }
}
