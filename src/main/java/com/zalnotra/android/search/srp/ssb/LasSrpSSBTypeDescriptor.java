/*
 * Pairs the type name "onesearch" with LasSrpSSBBean for the header data source, the same name
 * LasSrpSSBWidget returns as its template name.
 */
package com.zalnotra.android.search.srp.ssb;

import androidx.annotation.NonNull;

import com.zalnotra.android.dinamic.headers.HeaderBeanDataSource;

public final class LasSrpSSBTypeDescriptor extends HeaderBeanDataSource<LasSrpSSBBean> {

    @Override
    @NonNull
    public final Class<LasSrpSSBBean> getBeanClass() {
        return LasSrpSSBBean.class;
    }

    @Override
    @NonNull
    public final String getTypeName() {
        return "onesearch";
    }
}
