/*
 * Presenter contract for the recommendation pager; the view calls onPageSelected whenever the
 * pager selects a new page.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseRcmdViewPagerPresenter extends IPresenter<IBaseRcmdViewPagerView, BaseRcmdViewPagerWidget> {
    void onPageSelected(int position);
}
