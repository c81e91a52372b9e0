/*
 * Forwards tracking parameters from the link being opened to the next page. Selected query
 * parameters of the chain's URI are copied into a map and handed to the default UTAnalytics
 * tracker as next-page properties. Every path, including a thrown error, returns the chain
 * unchanged, so this step never alters navigation.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.nav.Chain;
import com.zalnotra.nav.NavInterceptor;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public final class NextPageTrackingInterceptor implements NavInterceptor {

    @Override
    public final Chain intercept(Chain chain) {
        Uri uri = chain.getUri();
        try {
            //埋点参数,传给下一个页面
            String spmCD = uri.getQueryParameter("");
            // If neither lookup yields a value, the method returns before building the map. In
            // that case nothing is pushed, even when clickTrackInfo or homepageVersion are
            // present.
            if (TextUtils.isEmpty(spmCD)) {
                spmCD = uri.getQueryParameter("");
                if (TextUtils.isEmpty(spmCD))
                    return chain;
            }
            String sourceSpm = uri.getQueryParameter("");
            String clickExpIds = uri.getQueryParameter("clickTrackInfo");
            Map<String, String> pageProperties = new HashMap();
            pageProperties.put("", spmCD);
            // Optional parameters are added only when non-empty, so the tracker receives just the
            // values the URI actually carries.
            if (!TextUtils.isEmpty(sourceSpm))
                pageProperties.put("", sourceSpm);
            if (!TextUtils.isEmpty(clickExpIds))
                pageProperties.put("clickTrackInfo", clickExpIds);
            String homepageVersion = uri.getQueryParameter("homepageVersion");
            if (!TextUtils.isEmpty(homepageVersion))
                pageProperties.put("homepageVersion", homepageVersion);
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(pageProperties);
        } catch (Throwable t) {
        }
        return chain;
    }
}
