/*
 * Places the filter panel's root view for SrpFilterWidget, which passes one of these to its base
 * constructor. In category mode (adapter present and isCategory true), b adds the view to the
 * activity's content frame and a removes it. Otherwise both hand the view to the root page
 * widget's view. Because both methods test the same condition, a removal reaches the same host as
 * the earlier add, provided isCategory has not changed in between.
 */
package com.zalnotra.android.search.srp.filter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.srp.LasSrpPageWidget;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class FilterViewSetter implements ViewSetter {

    final IWidgetHolder holder;
    final Activity activity;
    final LasModelAdapter adapter;

    FilterViewSetter(LasModelAdapter model, IWidgetHolder holder, Activity activity) {
        this.adapter = model;
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void a(@NonNull View view) {
        // A null or non-category adapter takes the page branch, which casts the holder to
        // BaseWidget and its root to LasSrpPageWidget; any other holder type throws
        // ClassCastException.
        if (adapter != null && adapter.isCategory()) {
            ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // If no content frame is found, the view is left where it is.
            if (content != null) {
                content.removeView(view);
            }
        } else {
            ((com.taobao.android.searchbaseframe.business.srp.page.j_2) ((LasSrpPageWidget) ((com.taobao.android.searchbaseframe.widget.BaseWidget) holder)
                    .getRoot()).getIView()).W(view);
        }
    }

    @Override
    public void b(@NonNull View view) {
        if (adapter != null && adapter.isCategory()) {
            ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (content != null) {
                content.addView(view);
            }
        } else {
            ((com.taobao.android.searchbaseframe.business.srp.page.j_2) ((LasSrpPageWidget) ((com.taobao.android.searchbaseframe.widget.BaseWidget) holder)
                    .getRoot()).getIView()).u(view);
        }
    }
}
