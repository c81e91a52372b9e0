/*
 * Ties the type name nt_treasureBox to LasTreasureBoxBean for the generic HeaderBeanDataSource.
 * Parsing is left entirely to the base class, since no parse method is overridden.
 */
package com.zalnotra.android.search.srp.treasureBox;

import androidx.annotation.NonNull;

import com.zalnotra.android.dinamic.headers.HeaderBeanDataSource;

public final class LasTreasureBoxTypeHandler extends HeaderBeanDataSource<LasTreasureBoxBean> {

    @Override
    @NonNull
    public final Class<LasTreasureBoxBean> getBeanClass() {
        return LasTreasureBoxBean.class;
    }

    @Override
    @NonNull
    public final String getTypeName() {
        return "nt_treasureBox";
    }
}
