/*
 * Groups the home page's analytics and monitoring helpers as static methods. It sends monitor
 * reports for data that fell back to defaults and for suspicious landing-page hosts, adds spm, scm
 * and clickTrackInfo query parameters to link URLs, and sends custom, click and exposure hits to
 * the default analytics tracker. Most hit methods stamp the parameter map with homepageVersion
 * "v2.0" and, when asked, the data source type from LazDataPools. tagExposure and
 * updateNextPageTracking write these entries into the caller's own map. The static exposureEnabled
 * flag gates tagExposure only.
 */
package com.zalnotra.android.homepage.core.spm;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.v_2;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.homepage.utils.CollectionUtils;
import com.zalnotra.android.homepage.utils.LazDataPools;
import com.zalnotra.android.homepage.utils.LazStringUtils;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.core.Config;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking tool class for homepage
 */

public final class HomepageTracker {

    /**
     * Defaults to false; while false, tagExposure returns at once, sets no exposure tag and leaves
     * params untouched.
     */
    public static boolean exposureEnabled;

    /** Debug build of the home page tracking (the app's debug flag). */
    public static boolean debug = com.zalnotra.core.Config.DEBUG;

    static {
        // timestamps are read but not kept
        System.currentTimeMillis();
        System.currentTimeMillis();
    }

    /**
     * Report data exception
     */
    public static void reportDataException(String source, String method) {
        // An empty source drops the report, while an empty method is still sent.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        try {
            // Nothing is reported in test-entry builds, and errordata always carries the fixed
            // marker "is_default".
            if (!Config.TEST_ENTRY) {
                ReportParams reportParams = new ReportParams();
                reportParams.set("source", source);
                reportParams.set("method", method);
                reportParams.set("errordata", "is_default");
                ReportSinks.getAppMonitorReporter().report(reportParams, "hpDataException", "dataException");
            }
        } catch (Exception e) {
            // A failing reporter is swallowed after one log line, so callers never see the
            // exception.
            AppLogger.log("AppMonitorReport", "report hp data exception");
        }
    }

    /**
     * Report JumpLPUrl for monitor
     */
    public static void reportJumpLpUrl(String lpUrl) {
        if (TextUtils.isEmpty(lpUrl)) {
            return;
        }
        try {
            Uri lpUri = Uri.parse(lpUrl);
            if (lpUri == null) {
                return;
            }
            String domain = LazStringUtils.nullToEmpty(lpUri.getAuthority());
            // Only non-debug builds report, and only when the host is missing or contains
            // "pre-wormhole". A relative link such as "/list?spm=a" has an empty authority and is
            // reported; a URL with an ordinary host is not.
            boolean shouldReport = !Config.DEBUG && (TextUtils.isEmpty(domain) || domain.contains("pre-wormhole"));
            if (shouldReport) {
                ReportParams reportParams = new ReportParams();
                reportParams.set("domain", domain);
                reportParams.set("spm", lpUri.getQueryParameter("spm"));
                reportParams.set("url", lpUrl);
                // traceId is attached only when LazDataPools holds a non-empty one.
                if (!TextUtils.isEmpty(LazDataPools.getInstance().getTraceId())) {
                    reportParams.set("traceId", LazDataPools.getInstance().getTraceId());
                }
                ReportSinks.getAppMonitorReporter().report(reportParams, "hpJumpLP", "jumpInfo");
            }
        } catch (Exception e) {
            AppLogger.log("AppMonitorReport", "report lp url monitor error");
        }
    }

    /**
     * append spm (replacing an existing value), scm and clickTrackInfo (only when absent)
     * @param url
     * @param spm
     * @param scm
     * @param clickTrackInfo
     * @return the url with the params, or the original url on failure
     */
    public static String appendTrackingParams(String url, String spm, String scm, String clickTrackInfo) {
        // Any exception while parsing or rewriting returns the untouched url, so callers always
        // get a usable string back.
        try {
            String spmKey = "spm";
            String scmKey = "scm";
            String clickTrackInfoKey = "clickTrackInfo";

            if (TextUtils.isEmpty(url)) {
                return url;
            }
            Uri resultUri = Uri.parse(url);
            if (resultUri == null) return url;

            // append spm
            if (!TextUtils.isEmpty(spmKey) && !TextUtils.isEmpty(spm)) {
                // The current spm value is passed along so setUriParam can overwrite it in place.
                // For example, "a?spm=x" with spm "y" becomes "a?spm=y".
                resultUri = setUriParam(resultUri, spmKey, spm, resultUri.getQueryParameter(spmKey));
            }

            // append scm
            String oldScm = resultUri.getQueryParameter(scmKey);
            if (TextUtils.isEmpty(oldScm) && !TextUtils.isEmpty(scm)) {
                resultUri = setUriParam(resultUri, scmKey, scm, oldScm);
            }

            // append clickTrackInfo
            String oldClickTrackInfo = resultUri.getQueryParameter(clickTrackInfoKey);
            if (TextUtils.isEmpty(oldClickTrackInfo) && !TextUtils.isEmpty(clickTrackInfo)) {
                resultUri = setUriParam(resultUri, clickTrackInfoKey, clickTrackInfo, oldClickTrackInfo);
            }

            return resultUri.toString();
        } catch (Exception ignore) {
            return url;
        }
    }

    // index of target from offset, skipping occurrences that are followed by "_"
    private static int indexOfToken(int offset,String source,String target){
        // An empty source or target returns offset itself rather than -1.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
            return offset;
        }
        // If the first hit at or after offset is the start of target+"_", it searches again from
        // one past that hit. For example, in "x?jump_args=1&spm_d=2&spm=3" with target "spm", the
        // "spm_d" hit is skipped and the index of "spm=3" is returned. It returns -1 when no later
        // occurrence exists.
        if(source.indexOf(target,offset) >0 && source.indexOf(target,offset) == source.indexOf(target + "_", offset)){
            if(source.length()>offset && source.indexOf(target,offset+1)>0){
                return indexOfToken(source.indexOf(target,offset)+1,source,target);
            }else{
                return -1;
            }
        }else{
            return source.indexOf(target,offset);
        }
    }

    private static Uri setUriParam(Uri resultUri, String key, String paramValue, String oldParamValue) {
        String resultUrl = resultUri.toString();
        int keyIndex;
        // Only when the URL carries both jump_args and spm_d is spm located with indexOfToken, so
        // the spm_d text is not mistaken for the key. Otherwise the first raw text match of the
        // key is used.
        if ("spm".equals(key) && resultUrl.contains("jump_args") && resultUrl.contains("spm_d")) {
            keyIndex = indexOfToken(0, resultUrl, key);
        } else {
            keyIndex = resultUrl.indexOf(key);
        }
        // When the key text is found past position 0 and the URI has that query parameter, there
        // are two cases. An empty old value gets the new value inserted just after "key=", so
        // "a?spm=&b=1" becomes "a?spm=y&b=1". Otherwise every textual occurrence of the old value
        // in the whole URL is replaced.
        if (keyIndex > 0 && resultUri.getQueryParameter(key) != null) {
            if (TextUtils.isEmpty(oldParamValue)) {
                StringBuilder sb = new StringBuilder(resultUrl);
                sb.insert(keyIndex + key.length() + 1, paramValue);
                resultUri = Uri.parse(sb.toString());
            } else {
                resultUri = Uri.parse(resultUrl.replace(oldParamValue, paramValue));
            }
        } else {
            // Otherwise the pair is appended through Uri.Builder, which encodes the value.
            resultUri = resultUri.buildUpon().appendQueryParameter(key, paramValue).build();
        }
        return resultUri;
    }

    public static void sendCustomHit(String event, HashMap params) {
        // Empty event names are dropped here, whereas sendPageHit itself has no such check.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        sendPageHit(event, params);
    }

    public static void sendPageHit(String event, HashMap params) {
        UTHitBuilders.UTCustomHitBuilder pageHit = new UTHitBuilders.UTCustomHitBuilder(event);
        // The page is fixed to page_home. A null map becomes an empty one, and an empty map sets
        // no properties.
        pageHit.setEventPage("page_home");

        if (params == null) {
            params = new HashMap();
        }

        if (!(CollectionUtils.isEmpty(params))) {
            pageHit.setProperties(params);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(pageHit.build());
    }

    public static void sendExposureHit(String event, HashMap params, boolean addSource) {
        try {
            // Builds the raw event map for page_home with event id 2201, then merges params.
            // homepageVersion and dataFrom are written afterwards, so they overwrite caller
            // entries with the same names.
            Map pageMapParams = new UTOriginalCustomHitBuilder("page_home", 2201, event, null, null, null).build();
            pageMapParams.putAll(params);
            pageMapParams.put("homepageVersion", "v2.0");
            if (addSource) {
                pageMapParams.put("dataFrom", LazDataPools.getInstance().getDataSourceType());
            }
            UTAnalytics.getInstance().getDefaultTracker().send(pageMapParams);
        } catch (Exception e) {
            // Any failure above is logged and reported as a separate page hit flagged
            // exposure_exception=1.
            AppLogger.log("TrackingInfo", "send manual exposure exception add args");
            HashMap exceptionParams = new HashMap();
            exceptionParams.put("exposure_exception", String.valueOf(1));
            HomepageTracker.sendPageHit("/lz_home.home.exposure_exception", exceptionParams);
        }
    }

    public static void tagExposure(View parent, String appKey, String bizData, HashMap params, boolean addSource) {
        if (!exposureEnabled) return;
        // Writes into the caller's map before handing it to setExposureTag for the given view.
        params.put("homepageVersion", "v2.0");
        if (addSource) {
            params.put("dataFrom", LazDataPools.getInstance().getDataSourceType());
        }
        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(parent, appKey, bizData, params);
    }

    public static void sendClickEvent(String name, String spm, Map params) {
        // Uses event id 2101 for clicks, where the exposure methods here use 2201. Unlike the
        // methods with an addSource flag, dataFrom is always added.
        UTHitBuilders.UTHitBuilder clickHit = new UTOriginalCustomHitBuilder("page_home", 2101, name, "", "", params);
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("homepageVersion", "v2.0");
        params.put("dataFrom", LazDataPools.getInstance().getDataSourceType());
        clickHit.setProperties(params);

        if (!TextUtils.isEmpty(spm)) {
            // spm is set after the map, so it overrides any spm entry in params.
            clickHit.setProperty("spm", spm);
        }

        UTAnalytics.getInstance().getDefaultTracker().send(clickHit.build());
    }

    public static void sendExposureWithPage(String pageName, String name, HashMap params) {
        // Same shape as sendClickWithPage but with event id 2201. The page name comes from the
        // caller, and no dataFrom is added.
        UTHitBuilders.UTHitBuilder clickHit = new UTOriginalCustomHitBuilder(pageName, 2201, name, "", "", params);
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("homepageVersion", "v2.0");
        clickHit.setProperties(params);

        UTAnalytics.getInstance().getDefaultTracker().send(clickHit.build());
    }

    public static void sendClickWithPage(String pageName, String name, HashMap params) {
        UTHitBuilders.UTHitBuilder clickHit = new UTOriginalCustomHitBuilder(pageName, 2101, name, "", "", params);
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("homepageVersion", "v2.0");
        clickHit.setProperties(params);

        UTAnalytics.getInstance().getDefaultTracker().send(clickHit.build());
    }

    public static void updateNextPageTracking(HashMap params, boolean addSource) {
        try {
            // Mutates the caller's map, which then becomes the properties of the next page hit.
            // Any error is logged instead of thrown.
            params.put("homepageVersion", "v2.0");
            if (addSource) {
                params.put("dataFrom", LazDataPools.getInstance().getDataSourceType());
            }
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
        } catch (Exception e) {
            v_2.c(e, UtTrackHelper.startBuilder("update tracking error: "), "TrackingInfo");
        }
    }

    public static void addParamsFromJson(@Nullable HashMap params, @Nullable JSONObject fields) {
        if (fields != null) {
            try {
                // Each value is stored as its string form. An exception stops the copy but keeps
                // the entries already added.
                for (String key : fields.keySet()) {
                    params.put(key, fields.getString(key));
                }
            } catch (Exception e) {
                AppLogger.log("TrackingInfo", "add params from json object");
            }
        }
    }

    public static String buildHomepageSpm(String key, String module) {
        // Key comes last, so buildHomepageSpm("1", "banner") gives "a2a4p.homepage.banner.1".
        return "a2a4p.homepage."+module+"."+key;
    }
}
