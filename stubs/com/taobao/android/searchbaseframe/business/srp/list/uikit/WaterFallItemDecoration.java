// Stands in for com.taobao.android.searchbaseframe.business.srp.list.uikit.WaterFallItemDecoration of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp.list.uikit;

public class WaterFallItemDecoration {
    public WaterFallItemDecoration() {
    }
}
