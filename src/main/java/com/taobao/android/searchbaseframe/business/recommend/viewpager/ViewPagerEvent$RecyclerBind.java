package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

/**
 * Event payload carrying a PartnerRecyclerView; the field is final and set once through of().
 */
public class ViewPagerEvent$RecyclerBind {
    public final PartnerRecyclerView mRv;

    private ViewPagerEvent$RecyclerBind(PartnerRecyclerView rv){
        mRv = rv;
    }

    public static ViewPagerEvent$RecyclerBind of(PartnerRecyclerView rv){
        return new ViewPagerEvent$RecyclerBind(rv);
    }
}
