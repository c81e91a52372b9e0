// Stands in for com.taobao.android.tschedule.utils.customization.TSchedulePHACustomize of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.tschedule.utils.customization;

public class TSchedulePHACustomize {
    public TSchedulePHACustomize() {
    }
}
