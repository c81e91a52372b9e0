/*
 * Gives HeaderBeanDataSource the type name "nt_didyoumean" and HintBean as its bean class; both
 * methods only return constants.
 */
package com.zalnotra.android.search.srp.hint;

import androidx.annotation.NonNull;

import com.zalnotra.android.dinamic.headers.HeaderBeanDataSource;

public final class HintHeader extends HeaderBeanDataSource<HintBean> {
    @NonNull
    @Override
    public final String getTypeName() {
        return "nt_didyoumean";
    }

    @NonNull
    @Override
    public final Class<HintBean> getBeanClass() {
        return HintBean.class;
    }
}
