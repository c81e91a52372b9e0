/*
 * Pairs the type name "nt_resulttips" with LasSrpResultTipsBean as the bean class, through the two
 * overrides of HeaderBeanDataSource.
 */
package com.zalnotra.android.search.srp.resultTips;

import androidx.annotation.NonNull;

import com.zalnotra.android.dinamic.headers.HeaderBeanDataSource;

public final class LasSrpResultTipsHeader extends HeaderBeanDataSource<LasSrpResultTipsBean> {

    @NonNull
    @Override
    public final Class<LasSrpResultTipsBean> getBeanClass() {
        return LasSrpResultTipsBean.class;
    }

    @NonNull
    @Override
    public final String getTypeName() {

        return "nt_resulttips";
    }
}
