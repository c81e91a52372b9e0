/*
 * View contract for the page that also exposes a container meant to hold a view pager.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IView;

public interface RcmdPageView extends IView<ViewGroup,RcmdPagePresenter> {
    ViewGroup getViewPagerParent();
}
