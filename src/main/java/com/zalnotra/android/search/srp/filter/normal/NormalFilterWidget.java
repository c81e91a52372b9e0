/*
 * Filter widget for the normal group, reported as a category filter under the key nt_normal.
 * Before binding, it replaces the bean's alwaysShow flag with a global setting, and it leaves
 * everything else to AbsFilterWidget.
 */
package com.zalnotra.android.search.srp.filter.normal;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.dinamic.filters.AbsFilterWidget;
import com.zalnotra.android.search.LasParamConstant;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.NormalGroupBean;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class NormalFilterWidget extends AbsFilterWidget<NormalGroupBean> {
    public NormalFilterWidget(@NonNull Activity activity, @NonNull SrpFilterWidget filterGroupWidget, @Nullable LasModelAdapter lasModelAdapter, @Nullable ViewGroup parentView, @Nullable ViewSetter viewSetter) {
        super(activity, filterGroupWidget, lasModelAdapter, parentView, viewSetter);
    }

    @Override
    public final String getFilterKey() {
        return "nt_normal";
    }

    @Override
    public final boolean isCategoryFilter() {
        return true;
    }

    /**
     * Overwrites alwaysShow with the LasParamConstant setting before the base class binds the
     * bean, so any value that arrives with the data is ignored; a null bean is passed on
     * unchanged.
     */
    @Override
    public final void c(@Nullable NormalGroupBean bean) {
        if (bean != null) {
            bean.alwaysShow = LasParamConstant.isAlwaysShowFilter();
        }
        super.c(bean);
    }
}
