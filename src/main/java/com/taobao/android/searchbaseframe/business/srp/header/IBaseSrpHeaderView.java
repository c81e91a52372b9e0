/*
 * Operations a header view offers its presenter and widgets: the SearchAppBarLayout root, its
 * containers, methods to add, replace or clear their views, and flags that shape the search bar.
 * getView is narrowed to return SearchAppBarLayout.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseSrpHeaderView extends IView<SearchAppBarLayout, IBaseSrpHeaderPresenter> {
    void resetOffset();

    /**
     * BaseSrpHeaderView treats this value as a downward translation of the whole header, not as a
     * height.
     */
    void setSearchBarHeight(int offset);

    void setAppBarPartner(SearchAppBarLayout.AppBarPartner appBarPartner);

    void addLoadingView(View view);

    SearchAppBarLayout getAppBarLayout();

    ViewGroup getLoadingContainer();

    ViewGroup getSearchBarConainer();

    ViewGroup getTabContainer();

    void setSearchBar(View view);

    /**
     * 设置tab
     */
    void setTab(View view);

    void addStickyView(View view);

    void addHalfStickyView(View view);

    void addFoldView(View view);

    void clearStickyContainer();

    void clearHalfStickyContainer();

    void clearFoldContainer();

    /**
     * 粘住的搜索框
     */
    void setStickySearchBar(boolean sticky);

    /**
     * 设置搜索框是否独立于header之外
     */
    void setStandaloneSearchBar(boolean standaloneSearchBar);

    ViewGroup getFolderContainer();

    ViewGroup getHalfStickyContainer();

    ViewGroup getStickyContainer();

    /**
     * HeaderPresenter uses this to report the header height after each layout of the app bar.
     */
    void addAppBarLayoutChangeListener(View.OnLayoutChangeListener listener);

    View getSceneLayerMask();

    @Override
    SearchAppBarLayout getView();
}
