/*
 * Declares one accessor whose datasource result is typed as a CellExposureListener.
 */
package com.taobao.android.searchbaseframe.business.srp;

import com.taobao.android.searchbaseframe.datasource.CellExposureListener;

public interface DatasourceProvider {
    CellExposureListener getDatasource();
}
