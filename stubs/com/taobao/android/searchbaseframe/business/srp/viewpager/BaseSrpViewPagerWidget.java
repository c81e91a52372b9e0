// Stands in for com.taobao.android.searchbaseframe.business.srp.viewpager.BaseSrpViewPagerWidget of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp.viewpager;

public class BaseSrpViewPagerWidget extends com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget implements com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerWidget {
    public BaseSrpViewPagerWidget() {
    }

    public static com.taobao.android.searchbaseframe.creator.Creator CREATOR;
}
