/*
 * Bus event with one public flag, enter, separating enter from leave.
 */
package com.zalnotra.android.homepage.event;

import com.zalnotra.android.ad.core.analytics.AdExposureAnalytics;

public class CatTabEnterLeaveEvent extends AdExposureAnalytics {

    public boolean enter;
}
