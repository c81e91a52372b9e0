/*
 * Filter widget for the "nt_next_entry" key, handling tree filter groups. It extends the raw
 * AbsFilterWidget, so c takes Object and casts it to TreeFilterGroupBean. A non-null group is
 * bound by the base class, then its exposure is tracked and the analytics exposure data is
 * refreshed. After that, whether or not the group was null, a ChameleonContainer view receives the
 * group through SearchGlobal and is refreshed if it holds business data.
 */
package com.zalnotra.android.search.srp.filter.tree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.dinamic.filters.AbsFilterWidget;
import com.zalnotra.android.dinamic.filters.FilterView;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.TreeFilterGroupBean;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zalnotra.catalog.SearchGlobal;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.ut.mini.UTAnalytics;

public final class TreeWidget extends AbsFilterWidget {

    public TreeWidget(@NonNull Activity activity, @NonNull SrpFilterWidget presenter, @Nullable LasModelAdapter modelAdapter, @Nullable ViewGroup root, @Nullable ViewSetter defaultSetter) {
        super(activity, presenter, modelAdapter, root, defaultSetter);
    }

    @Override
    public final String getFilterKey() {
        return "nt_next_entry";
    }

    @Override
    public final void c(@Nullable Object obj) {
        // Any object that is not a TreeFilterGroupBean throws ClassCastException here, while null
        // passes the cast.
        BaseFilterGroupBean filterGroup = (TreeFilterGroupBean) obj;
        if (null != filterGroup){
            // Unlike the size and sort widgets, a null group never reaches super.c here.
            super.c(filterGroup);
            // Tracking runs after super.c and uses the current model and the view behind getIView
            // together with the group's name.
            SearchTrackHelper.trackFilterExposure((LasModelAdapter) getModel(),
                    (View) ((FilterView) getIView()).getView(), filterGroup.name);
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        }
        // This block runs even when the group is null, so setFilterByStyle can receive a null
        // group.
        if (null != getIView() && ((FilterView) getIView()).getView() instanceof ChameleonContainer) {
            ChameleonContainer cv = (ChameleonContainer) ((FilterView) getIView()).getView();
            SearchGlobal.getInstance().setFilterByStyle(cv.getContext(), 0, filterGroup);
            // The container is refreshed only when it already holds business data.
            if (null != cv.getBizData()) {
                cv.refresh();
            }
        }
    }
}
