/*
 * View contract that the presenter drives: setupViewPager builds the pager for a tab list,
 * selectTab jumps to a page, and getPagerAdapter exposes the adapter made by the latest setup. The
 * fragment holder must be set before setupViewPager, which reads it.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.IView;

import java.util.List;

public interface IBaseRcmdViewPagerView extends IView<com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager, IBaseRcmdViewPagerPresenter> {

    RcmdPagerAdapter getPagerAdapter();

    @Override
    com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager getView();

    void setFragmentHolder(IFragmentHolder holder);

    void setupViewPager(List<TabBean> tabs, BaseSrpParamPack param);

    void selectTab(int position);
}
