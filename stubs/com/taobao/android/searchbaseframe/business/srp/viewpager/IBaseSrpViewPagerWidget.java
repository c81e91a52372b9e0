package com.taobao.android.searchbaseframe.business.srp.viewpager;

// Stands in for com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerWidget of the search base frame, which the first commit uses but does not hold.
public class IBaseSrpViewPagerWidget {
    public IBaseSrpViewPagerWidget() {
    }

    private Object _fragmentHolder;

    public void setFragmentHolder(Object p0) {
        _fragmentHolder = p0;
    }
}
