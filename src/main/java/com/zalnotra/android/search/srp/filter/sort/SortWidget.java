/*
 * Filter widget for the "nt_Sort" key, which reports itself as a category filter and prunes the
 * sort items before the base class's c receives the group. When g_2.t() returns true, items named
 * "New" are removed and alwaysShow is taken from LasParamConstant. Otherwise items named
 * "BestSelling" and "TopRated" are removed, and alwaysShow keeps the bean's value. For example,
 * items [A, New, TopRated] become [A, TopRated] in the first case and [A, New] in the second.
 */
package com.zalnotra.android.search.srp.filter.sort;

import android.app.Activity;
import android.taobao.windvane.cache.g_2;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.dinamic.filters.AbsFilterWidget;
import com.zalnotra.android.search.LasParamConstant;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.SortFilterGroupBean;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarItemBean;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public final class SortWidget extends AbsFilterWidget<SortFilterGroupBean> {

    public SortWidget(@NonNull Activity activity, @NonNull SrpFilterWidget presenter, @Nullable LasModelAdapter modelAdapter, @Nullable ViewGroup root, @Nullable ViewSetter defaultSetter) {
        super(activity, presenter, modelAdapter, root, defaultSetter);
    }

    @Override
    public final String getFilterKey() {
        return "nt_Sort";
    }

    @Override
    public final boolean isCategoryFilter() {
        return true;
    }

    @Override
    public final void c(@Nullable SortFilterGroupBean model) {
        if (null != model){
            if (g_2.t()){
                model.alwaysShow = LasParamConstant.isFilterAlwaysShow();
            }

            // Matches are collected first and removed after the loop, because removing from
            // sortItems inside the for-each loop would throw ConcurrentModificationException.
            List<LasSrpSortBarItemBean> removeItems = new ArrayList<>();
            for (LasSrpSortBarItemBean item : model.sortItems) {
                if (g_2.t()){
                    if (TextUtils.equals("New", item.name)){
                        removeItems.add(item);
                    }
                }else{
                    if (TextUtils.equals("BestSelling", item.name)
                            || TextUtils.equals("TopRated", item.name)){
                        removeItems.add(item);
                    }
                }
            }
            // removeAll drops every equal element, so duplicate entries with a matching name all
            // go.
            model.sortItems.removeAll(removeItems);
        }

        // Runs for null models too, which reach the base class unchanged.
        super.c(model);
    }
}
