package com.taobao.android.searchbaseframe.business.srp.viewpager;

import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;

/**
 * Widget contract for the result page's tab pager, as the page widget sees it.
 */
public interface IBaseSrpViewPagerWidget {

    /**
     * The holder keeps the tab fragments that the pager's adapter builds, so a rebuilt adapter can
     * remove them.
     */
    void setFragmentHolder(IFragmentHolder holder);
}
