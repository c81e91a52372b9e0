/*
 * Bus event carrying a lifecycle name, fixed at construction because the field is final.
 */
package com.zalnotra.android.homepage.event;

import com.zalnotra.android.ad.core.analytics.AdExposureAnalytics;

public class HPMainLifecycleEvent extends AdExposureAnalytics {

    public final String lifecycleName;

    public HPMainLifecycleEvent(String lifecycleName) {
        this.lifecycleName = lifecycleName;
    }
}
