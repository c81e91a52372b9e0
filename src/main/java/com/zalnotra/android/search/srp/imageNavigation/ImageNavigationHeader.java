/*
 * Gives HeaderBeanDataSource the type name "nt_imageNavigation" and LasImageNavigationBean as its
 * bean class; both methods only return constants.
 */
package com.zalnotra.android.search.srp.imageNavigation;

import androidx.annotation.NonNull;

import com.zalnotra.android.dinamic.headers.HeaderBeanDataSource;

public final class ImageNavigationHeader extends HeaderBeanDataSource<LasImageNavigationBean> {

    @NonNull
    @Override
    public final String getTypeName() {
        return "nt_imageNavigation";
    }

    @NonNull
    @Override
    public final Class<LasImageNavigationBean> getBeanClass() {
        return LasImageNavigationBean.class;
    }
}
