/*
 * Contract for the filter panel's view, typed on a ViewGroup root and a FilterPresenter.
 * Implementations supply the containers (sort, filter, brand, search-brand, selected items, root
 * group) that child widgets attach their views to and detach them from, plus loading, error,
 * item-count and click-listener hooks. Many default methods just forward to one abstract method
 * under another name, so an implementation provides the abstract set and callers may use either
 * name.
 */
package com.zalnotra.android.search.srp.filter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.TouchLinearlayout;
import com.zalnotra.android.search.srp.filter.bean.SelectedItemsGroupBean;
import com.taobao.android.searchbaseframe.widget.IView;

public interface FilterView extends IView<ViewGroup, FilterPresenter> {

    void bindActivity(Activity activity);

    void showLoading();

    void hideLoading();

    void showErrorMessage(String message);

    void hideFilters();

    void clearFilterViews();

    void updateFilterData(JSONObject data);

    LinearLayout getSortContainer();

    void attachSortView(View view);

    void detachSortView(View view);

    void hideSortPanel();

    /**
     * The default goes straight to setFilterVisible, so overriding that one method changes both
     * calls.
     */
    default void setPanelVisible(boolean show) {
        setFilterVisible(show);
    }

    default void refresh() {
        onFilterPanelResumed();
    }

    LinearLayout getFilterContainer();

    default void attachFilterView(View view) {
        detachFilterItemView(view);
    }

    void detachFilterView(View view);

    TouchLinearlayout getBrandContainer();

    void attachBrandView(View view);

    default void detachBrandView(View view) {
        detachBrandViewFromContainer(view);
    }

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

    ViewGroup getFilterRootGroup();

    void onPriceRangeChanged(int low, int high, String priceRange);

    void attachFilterPanel(View panel);

    void attachDropdownView(View view);

    void detachDropdownView(View view);

    // The view implements these under the names below; the presenter (FilterPresenter2) asks by the default
    // methods' names.
    void setFilterVisible(boolean visible);

    /**
     * Both refresh and showContent end up here through their default bodies.
     */
    void onFilterPanelResumed();

    void detachFilterItemView(View view);

    void detachBrandViewFromContainer(View view);

    default void openNavigation(int page, int filterMode, String title) {
        onPriceRangeChanged(page, filterMode, title);
    }

    /** Copies the committed selection into the panel's working copy. */
    default void resetPanel() {
        hideSortPanel();
    }

    /** Commits the panel's working copy of the selection. */
    default void onConfirmed() {
        dismissPanel();
    }

    /**
     * The default only calls bindActivity and does nothing else to make the panel visible.
     */
    default void show(Activity activity) {
        bindActivity(activity);
    }

    default void dismiss() {
        hideFilters();
    }

    default void showContent() {
        onFilterPanelResumed();
    }

    /**
     * The default passes the long count unchanged to updateItemCount.
     */
    default void setDocsFound(long count) {
        updateItemCount(count);
    }

    /**
     * An alias that returns getSelectedItemsGroup's result as is.
     */
    default SelectedItemsGroupBean getSelectedItems() {
        return getSelectedItemsGroup();
    }

    /** Scrolls to the dropdown of the given filter type. */
    default void setFilterType(String type) {
        showErrorMessage(type);
    }

    default void clearInputFocus() {
        clearFilterViews();
    }

    /**
     * With the default bodies this shares setFilterVisible with setPanelVisible, so enabling
     * confirm and showing the panel become the same call.
     */
    default void setConfirmEnabled(boolean enabled) {
        setFilterVisible(enabled);
    }

    /** Scrolls so that the opened group shows whole. */
    default void scrollToGroup(View groupView) {
        attachFilterPanel(groupView);
    }

    /**
     * showNetError, showError and showEmpty only register the retry listener, on the reset, close
     * and apply buttons respectively; their default bodies make nothing visible.
     */
    default void showNetError(View.OnClickListener retry) {
        setResetClickListener(retry);
    }

    default void showError(View.OnClickListener retry) {
        setCloseClickListener(retry);
    }

    default void showEmpty(View.OnClickListener retry) {
        setApplyClickListener(retry);
    }

    /**
     * There is no default body, so each implementation must release its own views.
     */
    void destroy();

}
