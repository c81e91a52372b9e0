/*
 * Horizontal strip of SortBarItemView children built from a LasSrpSortBarBean. bindData rebuilds
 * all children from the config's widget map and places each widget by its 1-based position.
 * activateWidget later marks one widget active and redraws the children. Both methods work on the
 * bean stored by bindData, so activateWidget only warns and returns until bindData has stored a
 * bean with a config.
 */
package com.zalnotra.android.search.similar.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarBean;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarConfigBean;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarConfigBean.Widget;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SortBarView extends LinearLayout {

    private LasSrpSortBarBean sortBarBean;

    public SortBarView(Context context) {
        super(context, null, 0);
    }

    public final void bindData(LasSrpSortBarBean sortBarBean, @NonNull LasSearchResult searchResult, HashMap noClickSpmMap, FragmentActivity fragmentActivity, SortBarClickListener sortBarClickListener) {
        // The debug line logs the bean stored before this call, since the field is replaced only
        // afterwards.
        if (AiosLog.debugEnabled) {
            StringBuilder sb = UtTrackHelper.startBuilder("bindData: mLasSrpSortBarBean = ");
            sb.append(this.sortBarBean);
            AiosLog.debug("SortBarView", sb.toString());
        }
        this.sortBarBean = sortBarBean;
        // A null bean, a null config or an empty widget map falls through to hiding the bar and
        // logging a warning.
        if(sortBarBean != null && sortBarBean.mConfigBean != null) {
            final LasSrpSortBarConfigBean configBean = sortBarBean.mConfigBean;
            if (configBean.mWidgets != null && !configBean.mWidgets.isEmpty()) {
                removeAllViews();
                setVisibility(View.VISIBLE);

                final Set<String> widgetTypes = sortBarBean.mConfigBean.mWidgets.keySet();
                // The first pass creates one hidden item per widget key, so the second pass can
                // fill positions in any order.
                for (int i = 0; i < widgetTypes.size(); i++) {
                    SortBarItemView sortBarItemView = new SortBarItemView(getContext());
                    sortBarItemView.setClickListener(sortBarClickListener);
                    sortBarItemView.setVisibility(View.GONE);
                    addView(sortBarItemView);
                }
                for (final String sortType : widgetTypes) {
                    Widget widget = sortBarBean.mConfigBean.mWidgets.get(sortType);
                    if (widget == null) {
                        continue;
                    }
                    // Positions are 1-based: a widget with position 2 goes into child index 1. A
                    // position of 0 or less is skipped, and a position past the number of widgets
                    // finds a null child and is skipped too; children that no widget claims stay
                    // hidden.
                    final int position = widget.position - 1;
                    if (position >= 0) {
                        final View child = getChildAt(position);
                        if (child instanceof SortBarItemView) {
                            final SortBarItemView sortBarItemView = (SortBarItemView) child;
                            sortBarItemView.setVisibility(View.VISIBLE);
                            sortBarItemView.bind(sortType, widget, searchResult, noClickSpmMap, fragmentActivity);
                        }
                    }
                }
                return;
            }
        }
        // Builds a warning naming the bean, its config and its widget map, using an empty string
        // for whichever is missing.
        setVisibility(View.GONE);
        StringBuilder message = new StringBuilder();
        message.append("bindData: reset failed. mLasSrpSortBarBean = ");
        message.append(this.sortBarBean);
        message.append(",mConfigBean = ");
        Object widgetsInfo = "";
        message.append(this.sortBarBean != null ? this.sortBarBean.mConfigBean : "");
        message.append(",mWidgets = ");
        if(this.sortBarBean != null) {
            LasSrpSortBarConfigBean sortBarConfigBean = this.sortBarBean.mConfigBean;
            if(sortBarConfigBean != null) {
                widgetsInfo = sortBarConfigBean.mWidgets;
            }
        }

        message.append(widgetsInfo);
        AiosLog.warn("SortBarView", message.toString());
    }

    /**
     * Marks the given widget active and each other non-null widget inactive, comparing by
     * reference and not by equality, then pushes each widget into the child at position minus one
     * when that index is within the child count.
     */
    public final void activateWidget(LasSrpSortBarConfigBean.Widget widget) {
        if (widget == null || this.sortBarBean == null || this.sortBarBean.mConfigBean == null) {
            AiosLog.warn("SortBarView",
                    "resetSortBarList: reset failed. widget = " + widget + ",mLasSrpSortBarBean = " + this.sortBarBean);
            return;
        }

        LinkedHashMap<String, LasSrpSortBarConfigBean.Widget> widgets = this.sortBarBean.mConfigBean.mWidgets;
        for (Map.Entry<String, LasSrpSortBarConfigBean.Widget> entry : widgets.entrySet()) {
            Widget tempWidget = widgets.get(entry.getKey());
            if (tempWidget == null) {
                continue;
            }
            tempWidget.isActive = tempWidget == widget;
            final int position = tempWidget.position - 1;
            if ((position >= 0) && (position < this.getChildCount())) {
                SortBarItemView item = (SortBarItemView) getChildAt(position);
                item.updateWidget(tempWidget);
            }
        }
    }
}
