package com.zalnotra.android.search.srp.filter.location;

import android.view.View;

import com.zalnotra.android.search.srp.filter.bean.LocationFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * The view calls the selection methods below; bindData is called by the widget.
 */
public interface LocationFilterPresenter extends IPresenter<LocationFilterView, LocationFilterWidget> {
    /**
     * When the filter data is loaded and bound.
     *
     * @param filterGroup  The filter bean.
     */
    void bindData(LocationFilterGroupBean filterGroup);
    /**
     * When the top-level group is clicked.
     *
     * @param groupView  Clicked group view.
     * @param group  Bean of the clicked group.
     */
    void onGroupSelected(View groupView, LocationFilterGroupBean.LocationGroup group);
    /**
     * When the bottom-level item is clicked.
     *
     * @param itemView  Clicked item view.
     * @param item  Bean of the clicked item.
     */
    void onItemSelected(View itemView, LocationFilterGroupBean.Item item);
}
