// Stands in for com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerWidget of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp.viewpager;

public interface IBaseSrpViewPagerWidget {

    default void setFragmentHolder(Object p0) {
    }
}
