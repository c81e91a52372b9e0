/*
 * Filter widget for the quick filter group. It only supplies its filter key and marks itself a
 * category filter, leaving binding and display to AbsFilterWidget.
 */
package com.zalnotra.android.search.srp.filter.quick;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.dinamic.filters.AbsFilterWidget;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.QuickGroupBean;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class QuickFilterWidget extends AbsFilterWidget<QuickGroupBean> {
    public QuickFilterWidget(@NonNull Activity activity, @NonNull SrpFilterWidget filterGroupWidget, @Nullable LasModelAdapter lasModelAdapter, @Nullable ViewGroup parentView, @Nullable ViewSetter viewSetter) {
        super(activity, filterGroupWidget, lasModelAdapter, parentView, viewSetter);
    }

    /**
     * Key that identifies this widget as the quick filter among the group widgets.
     */
    @Override
    public final String getFilterKey() {
        return "nt_filter_quickfilter";
    }

    @Override
    public final boolean isCategoryFilter() {
        return true;
    }
}
