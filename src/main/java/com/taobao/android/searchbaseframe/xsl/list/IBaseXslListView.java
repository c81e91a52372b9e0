/*
 * Operations the XSL list view offers beyond IBaseListView: scroll to top, sticky setup, item
 * spacing and footer padding.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;

public interface IBaseXslListView extends IBaseListView<android.widget.RelativeLayout, IListPresenter> {
    void scrollToTop();
    ViewGroup getStickyContainer();
    @Override
    android.widget.RelativeLayout getView();
    /**
     * Margin comes first, then spacing.
     */
    void setItemSpacingAndMargin(int margin, int spacing);
    void setListPadding(int horizontal, int top, int bottom);
    void setUpSticky(View stickyView);
}
