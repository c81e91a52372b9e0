/*
 * Presenter contract for a recommend tab list that also reports whether to nest scrolling and
 * starts the first data load.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;

public interface IRcmdTabListPresenter extends IBaseListPresenter<IRcmdTabListView, BaseRcmdTabListWidget> {

    boolean shouldNestScroll();

    void loadInitialData();

}
