/*
 * Abstract base for product card view holders in the search list. It passes the view, activity,
 * widget site, list style and search result to WidgetViewHolder.
 */
package com.zalnotra.android.search.srp.cell;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

/**
 * Product card view holder base
 */
public abstract class BaseProductCellViewHolder<BEAN, MODEL>
        extends WidgetViewHolder<BEAN, MODEL> {
    /**
     * Subclasses choose BEAN and MODEL, and MODEL is the type of the searchResult handed to the
     * parent.
     */
    public BaseProductCellViewHolder(View cellView,@NonNull  Activity activity,
                                     @NonNull IWidgetHolder site,
                                     @NonNull ListStyle listStyle,
                                     int viewType,
                                     MODEL searchResult) {
        super(cellView, activity, site, listStyle, searchResult);
    }



}
