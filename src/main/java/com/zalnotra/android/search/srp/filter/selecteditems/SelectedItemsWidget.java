/*
 * Filter widget for the selected-items group. Its view is a generic AbsFilterView whose callback,
 * SelectedItemsBinder, rebinds the container from the filter view stored in the container's tag.
 * The widget reports the filter key nt_filter_selectedItems and returns true from
 * isCategoryFilter.
 */
package com.zalnotra.android.search.srp.filter.selecteditems;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.dinamic.filters.AbsFilterView;
import com.zalnotra.android.dinamic.filters.AbsFilterWidget;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.SelectedItemsGroupBean;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class SelectedItemsWidget extends AbsFilterWidget<SelectedItemsGroupBean> {

    public SelectedItemsWidget(@NonNull Activity activity, @NonNull SrpFilterWidget parent, @Nullable LasModelAdapter model, @Nullable ViewGroup parentView, @Nullable ViewSetter setter) {
        super(activity, parent, model, parentView, setter);
    }

    @Override
    protected final AbsFilterView createView() {
        // A new binder is created for each view; it keeps no state of its own.
        return new AbsFilterView<>(getActivity(), new SelectedItemsBinder());
    }

    @Override
    public final String getFilterKey() {
        return "nt_filter_selectedItems";
    }

    @Override
    public final boolean isCategoryFilter() {
        return true;
    }
}
