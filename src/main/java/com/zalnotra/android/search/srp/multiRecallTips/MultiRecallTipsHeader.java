/*
 * Gives HeaderBeanDataSource the type name "nt_multiRecallTips" and LasMultiRecallTipsBean as its
 * bean class; both methods only return constants.
 */
package com.zalnotra.android.search.srp.multiRecallTips;

import androidx.annotation.NonNull;

import com.zalnotra.android.dinamic.headers.HeaderBeanDataSource;

public final class MultiRecallTipsHeader extends HeaderBeanDataSource<LasMultiRecallTipsBean> {

    @NonNull
    @Override
    public final String getTypeName() {
        return "nt_multiRecallTips";
    }

    @NonNull
    @Override
    public final Class<LasMultiRecallTipsBean> getBeanClass() {
        return LasMultiRecallTipsBean.class;
    }
}
