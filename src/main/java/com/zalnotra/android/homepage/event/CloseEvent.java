/*
 * Bus event holding the coupon id given to its constructor, stored unchecked.
 */
package com.zalnotra.android.homepage.event;

import com.zalnotra.android.ad.core.analytics.AdExposureAnalytics;

public class CloseEvent extends AdExposureAnalytics{
    public String couponId;

    public CloseEvent(String id) {
        this.couponId = id;
    }
}
