/*
 * Rating filter that counts one selection whenever value is set, whatever the number is.
 */
package com.zalnotra.android.search.srp.filter.bean;

import androidx.annotation.Nullable;

/**
 * 评分筛选
 */
public class RatingFilterGroupBean extends BaseFilterGroupBean {

    public @Nullable Integer value;

    @Override
    public int getSelectedCount() {
        return value != null ? 1 : 0;
    }
}
