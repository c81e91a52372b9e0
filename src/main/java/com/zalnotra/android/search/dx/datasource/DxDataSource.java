/*
 * A result converter that adds nothing to LasResultConverter.
 */
package com.zalnotra.android.search.dx.datasource;

import com.zalnotra.android.search.srp.datasource.LasResultConverter;

public final class DxDataSource extends LasResultConverter {
}
