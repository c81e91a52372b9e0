package com.zalnotra.android.search.srp.filter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.TouchLinearlayout;
import com.zalnotra.android.search.srp.filter.bean.SelectedItemsGroupBean;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * View contract for the filter panel; each container has a paired attach and detach that the
 * widget's view setters call.
 */
public interface FilterView extends IView<ViewGroup, FilterPresenter> {

    void bindActivity(Activity activity);

    void showLoading();

    void hideLoading();

    void showErrorMessage(String message);

    void hideFilters();

    void clearFilterViews();

    void updateFilterData(JSONObject data);

    /**
     * Sort, filter, brand, search-brand and selected-items containers are the parents given to the
     * matching child widgets.
     */
    LinearLayout getSortContainer();

    void attachSortView(View view);

    void detachSortView(View view);

    void hideSortPanel();

    void setPanelVisible(boolean show);

    void refresh();

    LinearLayout getFilterContainer();

    void attachFilterView(View view);

    void detachFilterView(View view);

    TouchLinearlayout getBrandContainer();

    void attachBrandView(View view);

    void detachBrandView(View view);

    TouchLinearlayout getSearchBrandContainer();

    void attachSearchBrandView(View view);

    void detachSearchBrandView(View view);

    void dismissPanel();

    void setApplyClickListener(View.OnClickListener listener);

    void setResetClickListener(View.OnClickListener listener);

    void setCloseClickListener(View.OnClickListener listener);

    SelectedItemsGroupBean getSelectedItemsGroup();

    void updateItemCount(long count);

    ViewGroup getSelectedItemsContainer();

    void attachSelectedItemsView(View view);

    void detachSelectedItemsView(View view);

    /**
     * Parent for the dropdown widget, which sits outside the filter container.
     */
    ViewGroup getFilterRootGroup();

    /**
     * Takes the low and high bounds with the range as text.
     */
    void onPriceRangeChanged(int low, int high, String priceRange);

    void attachFilterPanel(View panel);

    void attachDropdownView(View view);

    void detachDropdownView(View view);

    void destroy();

}
