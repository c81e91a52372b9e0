/*
 * Resolves one short link per instance. decodeShortLink classifies the link through a fresh
 * ShortLinkDecodeProxy and sends the matching mtop request as a GET with this object as its
 * listener; onSuccess or onResultError then reports the outcome to the OnShortLinkListener. These
 * callbacks read the listener, link, start time, proxy and session ID that decodeShortLink sets,
 * so decodeShortLink must run first. On success the landing URL may be swapped for a fallback when
 * the app version is older than the link requires. Outcomes also go to AppMonitor and to the
 * request tracking calls.
 */
package com.zalnotra.android.compat.shortlink;

import android.net.Uri;
import android.taobao.windvane.cache.g_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.traffic.TrafficTracker;
import com.zalnotra.core.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class ShortLinkRouter extends LazAbsRemoteListener {
    private static final String APP_MONITOR_MODULE_NAME = "ShortLinkRouter";

    /**
     * 监控短链解析成功失败的指标
     */
    private static final String APP_MONITOR_POINT_NAME = "shortLinkTransfer";

    private static final String TAG = "LazShortLink";

    /**
     * 在短链返回url中附带的key
     */
    private static final String KEY_PARAMS_COMPATIABLE_MIN_VER = "aMinVersion";

    /**
     * 在短链返回url中附带的key
     */
    private static final String KEY_PARAMS_COMPATIABLE_URL = "defaultUrl";

    /**
     * Set for each decode and may be null, so every callback path checks it before use.
     */
    private OnShortLinkListener listener;
    private String shortLink;

    /**
     * Marks when the current decode started, from System.currentTimeMillis; both callbacks
     * subtract it to log and track the elapsed time.
     */
    private long startTimeMillis;

    private ShortLinkDecodeProxy shortLinkMtopProxy;

    /**
     * Holds the app-link session ID copied when the decode starts, or an empty string if there was
     * none. It is passed to the start, success and failure tracking calls.
     */
    private String realAppLinkSessionID;

    /**
     * onSuccess6 receives the resolved landing Uri. onFailure is called for an empty or
     * unrecognized link, for an mtop error, or when onSuccess does not take its success branch.
     */
    public interface OnShortLinkListener {
        void onSuccess6(Uri result);

        void onFailure();
    }


    /**
     * An exception during parsing leaves resultUrl null. An exception from the version fallback
     * keeps the unconverted URL. Either way failureMsgForMonitor becomes PARSE_ERROR_ plus the
     * exception class name, for example PARSE_ERROR_JSONException, and it is used only if the
     * failure branch runs.
     */
    @Override
    public void onSuccess(int requestCode, MtopResponse mtopResponse, BaseOutDo cacResponse, Object o) {
        String resultUrl = null;
        String failureMsgForMonitor = null;
        try {
            ShortLinkDecodeProxy.ProxyDecodeResponse proxyResponse = shortLinkMtopProxy.parseResponse(mtopResponse, cacResponse);
            resultUrl = null != proxyResponse ? proxyResponse.landingUrl : null;

            if(!g_2.o(resultUrl)) {
                resultUrl = checkAndTransferCompatiableUrl(resultUrl);
            }
        } catch (Exception e) {
            failureMsgForMonitor = "PARSE_ERROR_" + e.getClass().getSimpleName();
        }

        // The listener and AppMonitor get the same outcome. Success commits the final URL; failure
        // commits the parse error message, which is null when nothing threw, together with the
        // short link.
        if (!g_2.o(resultUrl)) {
            if (null != listener) {
                listener.onSuccess6(Uri.parse(resultUrl));
            }
            AppMonitor.Alarm.commitSuccess(APP_MONITOR_MODULE_NAME, APP_MONITOR_POINT_NAME, resultUrl);
        } else {
            if (null != listener) {
                listener.onFailure();
            }
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, "decode short failed,result url is null ");
            AppMonitor.Alarm.commitFail(APP_MONITOR_MODULE_NAME, APP_MONITOR_POINT_NAME, failureMsgForMonitor, shortLink);
        }

        // This elapsed time is only logged; the tracking call below reads the clock again for its
        // own duration.
        long cast = System.currentTimeMillis() - startTimeMillis;
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, com.ali.ha.fulltrace.a_2.a("decode short link finish, cast: ").append(cast).append(" resultUrl: ").append(resultUrl).toString());
        int retryTimes = getRetryTimes(mtopResponse);
        // getTraceName classifies shortLink again, giving shortLinkDecode or applinkTrace, and a
        // null resultUrl is tracked as an empty string.
        com.alibaba.android.bindingx.core.g_2.trackRequestSuccess(shortLink, TextUtils.isEmpty(resultUrl) ? "" : resultUrl, shortLinkMtopProxy.getTraceName(shortLink), retryTimes, System.currentTimeMillis() - startTimeMillis, this.realAppLinkSessionID);
    }


    /**
     * 如果有需要适配的url，且当前lazada的版本早于此aMinVersion，返回兼容url
     *
     * @param originUrl
     * @return
     */
    private String checkAndTransferCompatiableUrl(String originUrl) throws UnsupportedEncodingException {
        // Returns originUrl unchanged unless it carries an aMinVersion newer than
        // Config.VERSION_NAME and a non-empty defaultUrl. For example, aMinVersion=7.50.0 against
        // 7.40.0 compares 50 with 40, so the decoded defaultUrl is returned.
        String result = originUrl;
        try {
            Uri originUri = Uri.parse(originUrl);
            String aminVersion = originUri.getQueryParameter(KEY_PARAMS_COMPATIABLE_MIN_VER);

            if (!TextUtils.isEmpty(aminVersion) && compareVersion(aminVersion, Config.VERSION_NAME) > 0) {
                String compatUrl = originUri.getQueryParameter(KEY_PARAMS_COMPATIABLE_URL);
                if (!TextUtils.isEmpty(compatUrl)) {
                    // getQueryParameter has already decoded the value; URLDecoder decodes it once
                    // more as UTF-8, so percent escapes and plus signs left after the first pass
                    // are converted too.
                    compatUrl = URLDecoder.decode(compatUrl, "UTF-8");
                    if (!TextUtils.isEmpty(compatUrl)) {
                        result = compatUrl;
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "downgrade to compatible URL :" + originUrl);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and then rethrown, so onSuccess records it as a PARSE_ERROR_
            // failure while still holding the unconverted URL.
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, "check and transfer compatiable url failed:" + originUrl);
            throw e;
        }
        return result;
    }


    /**
     * 版本号比较
     *
     * @param v1
     * @param v2
     * @return positive: v1 > v2; negative: v1 < v2; 0 : v1 = v2
     */
    private int compareVersion(String v1, String v2) {
        // A non-null version ranks above null, and two nulls compare equal.
        if (v1 == null || v2 == null) {
            if (v1 != null) {
                return 1;
            }
            if (v2 != null) {
                return -1;
            }
            return 0;
        }

        int result = 0;
        String[] V1 = v1.split("\\.");
        String[] V2 = v2.split("\\.");
        int v1len = V1.length, v2len = V2.length;
        for (int i = 0, n = Math.min(v1len, v2len); i < n; ++i) {
            // Segments are compared as strings: the longer segment wins first, so 10 beats 9, and
            // segments of equal length compare lexicographically. For example, 7.10.2 against
            // 7.9.5 is positive at the second segment.
            result = V1[i].length() - V2[i].length();
            if (result != 0) {
                break;
            }
            result = V1[i].compareTo(V2[i]);
            if (result != 0) {
                break;
            }
        }
        // When every shared segment matches, the version with more segments is larger: 7.1.0
        // against 7.1 gives 3 - 2 = 1.
        if (result == 0) {
            result = v1len - v2len;
        }
        return result;
    }


    /**
     * Must run before trackRequestStart in decodeShortLink, which reads realAppLinkSessionID. The
     * ID is copied into the field before the tracker is asked to reset it, so this decode keeps
     * its own value.
     */
    private void getAppLinkSessionIDAndClear() {
        //先取出AppLinkSessionID，再清除
        String AppLinkSessionID = TrafficTracker.getInstance().getAppLinkSessionID();
        realAppLinkSessionID = "";
        if (!TextUtils.isEmpty(AppLinkSessionID)) {
            realAppLinkSessionID = new String(AppLinkSessionID.toCharArray());
        }
        TrafficTracker.getInstance().resetAppLinkSessionID();
    }


    /**
     * Any exception while reading the stats chain, such as a missing stat object, yields 0.
     */
    private static int getRetryTimes(MtopResponse response) {
        try {
            return response.getMtopStat().getNetworkStats().retryTimes;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Forces GET on the request, then starts it through a LazMtopClient bound to the given
     * listener.
     */
    private void startGetRequest(LazMtopRequest request, LazAbsRemoteListener listener) {
        request.httpMethod = MethodEnum.GET;
        LazMtopClient mtopClient = new LazMtopClient(request, listener);
        mtopClient.startForResult();
    }

    public void decodeShortLink(String shortLink, OnShortLinkListener listener) {

        // An empty link fails at once through the listener, with no AppMonitor or tracking report.
        if (TextUtils.isEmpty(shortLink)) {
            if (null != listener) {
                listener.onFailure();
            }
            return;
        }
        try {
            // Per-request state is written before the request is built because both callbacks read
            // these fields for this decode.
            startTimeMillis = System.currentTimeMillis();
            getAppLinkSessionIDAndClear();
            this.shortLink = shortLink;
            this.listener = listener;
            shortLinkMtopProxy = new ShortLinkDecodeProxy();
            com.alibaba.android.bindingx.core.g_2.trackRequestStart(shortLink, shortLinkMtopProxy.getTraceName(shortLink), this.realAppLinkSessionID);

            // A null request means classifyLink matched neither host family, for example a
            // non-http scheme or an unlisted host. It is committed to AppMonitor as unrecognized
            // short link.
            LazMtopRequest request = shortLinkMtopProxy.createRequest(shortLink);
            if (null == request) {
                if (null != listener) {
                    listener.onFailure();
                }
                AppMonitor.Alarm.commitFail(APP_MONITOR_MODULE_NAME, APP_MONITOR_POINT_NAME, "unrecognized short link", shortLink);
                return;
            }

            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("LazShortLink", "shakeMtopRequest.toString(): " + request.toString());

            startGetRequest(request, this);

        } catch (Exception e) {
            // Exceptions while building or starting the request are logged and committed to
            // AppMonitor under the exception class name; the listener is not called on this path.
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LazShortLink", "request Http Url failed:", e);
            AppMonitor.Alarm.commitFail(APP_MONITOR_MODULE_NAME, APP_MONITOR_POINT_NAME, e.getClass().getSimpleName(), shortLink);
        }
    }

    /**
     * Notifies the listener first, then reports. The metric code is the mappingCode when g_2.o
     * returns true for the retCode, otherwise the retCode, and it is prefixed with ALL_ERROR_. Any
     * exception during reporting is only logged.
     */
    @Override
    public void onResultError(MtopResponse mtopResponse, String s) {
        try {
            long cast = System.currentTimeMillis() - startTimeMillis;
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(TAG, "decode short link onError.cast: " + cast + " errorCode: " + s + " mtopResponse： " + mtopResponse);
            if (null != listener) {
                listener.onFailure();
            }
            String metricMappingCode = g_2.o(mtopResponse.getRetCode()) ? mtopResponse.getMappingCode() : mtopResponse.getRetCode();
            AppMonitor.Alarm.commitFail(APP_MONITOR_MODULE_NAME, APP_MONITOR_POINT_NAME, "ALL_ERROR_" + metricMappingCode, shortLink);

            int retryTimes = getRetryTimes(mtopResponse);
            com.alibaba.android.bindingx.core.g_2.trackRequestFail(retryTimes, shortLink, shortLinkMtopProxy.getTraceName(shortLink), this.realAppLinkSessionID, metricMappingCode, mtopResponse.getRetMsg());
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LazShortLink", "report error faild:", e);
        }
    }

    @Override
    public void onResultSuccess(JSONObject o) {
    }
}
