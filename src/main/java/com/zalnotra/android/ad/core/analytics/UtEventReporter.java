/*
 * Logs every field of a custom analytics hit under the ANALYTICS_AGENT tag. It then builds the hit
 * with a fixed page, event id 19999 and arg1, and sends it through the default UT tracker.
 */
package com.zalnotra.android.ad.core.analytics;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

public final class UtEventReporter {
    private static final String PAGE = "lazada_ad_sdk";
    private static final String ARG1 = "ad_exposure";
    private static final String TAG = "ANALYTICS_AGENT";

    public static void sendUtEvent(HashMap hashMap) {
        a_2.x(TAG, "utCustomEvent");
        a_2.x(TAG, "aPage:"+PAGE);
        a_2.x(TAG, "aEventId:19999");
        a_2.x(TAG, "aArg1:"+ARG1);
        a_2.x(TAG, "aArg2:null");
        a_2.x(TAG, "aArg3:null");
        a_2.x(TAG, "aHitMap:"+hashMap.toString());

        try {
            // arg2 and arg3 are null, and the caller's map becomes the hit's properties.
            // Exceptions are logged, while Errors are dropped without a log.
            UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(PAGE, 19999, ARG1, null, null, hashMap);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        } catch (Exception e) {
            a_2.e(TAG, e.getLocalizedMessage());
        } catch (Error e){}
    }
}
