/*
 * Filter widget for the "nt_size" key, which reports itself as a category filter. Before a
 * size-category group goes to the base class's c, its alwaysShow flag is overwritten with the
 * value from LasParamConstant, so the bean's own value is discarded.
 */
package com.zalnotra.android.search.srp.filter.sizecategory;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.dinamic.filters.AbsFilterWidget;
import com.zalnotra.android.search.LasParamConstant;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.SizeCategoryGroupBean;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class SizeCategoryWidget extends AbsFilterWidget<SizeCategoryGroupBean> {

    public SizeCategoryWidget(@NonNull Activity activity, @NonNull SrpFilterWidget presenter, @Nullable LasModelAdapter modelAdapter, @Nullable ViewGroup root, @Nullable ViewSetter defaultSetter) {
        super(activity, presenter, modelAdapter, root, defaultSetter);
    }

    @Override
    public final String getFilterKey() {
        return "nt_size";
    }

    @Override
    public final boolean isCategoryFilter() {
        return true;
    }

    @Override
    public final void c(@Nullable SizeCategoryGroupBean filterGroup) {
        // A null group is not touched but is still passed on to super.c unchanged.
        if (null != filterGroup) {
            filterGroup.alwaysShow = LasParamConstant.isFilterAlwaysShow();
        }
        super.c(filterGroup);
    }
}
