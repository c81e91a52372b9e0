/*
 * Groups unrelated static helpers: cached remote-config switches, analytics hits for applink
 * requests and for write-review photo and media events, in-app auth broadcasts, a retrying file
 * copy, and URL and JSON checks. The applink trackers fill a string map, send it through
 * sendRequestHit, and three of the four then store the session id for the next page. The auth
 * helpers set the login service's in-progress flag before broadcasting through sendLocalBroadcast
 * or LocalBroadcastManager. The two switch caches are static and filled on first read, so each
 * holds one value for the life of the process.
 */
package com.alibaba.android.bindingx.core;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.event.AuthAction;
import com.alvavia.android.login.remote.LazLoginService;
import com.alvavia.android.review.tracker.ReviewTracker;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.controller.orange.OrangeConfigs;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public final class g_2 {
    public static boolean enabled = false;
    /**
     * Null until isImProcessOptEnabled first runs; from then on it holds that result, so the
     * remote config is read once per process.
     */
    private static Boolean imProcessOptCache;
    /**
     * Same one-time cache as above, filled by isGroupSwitchEnabled.
     */
    private static Boolean groupSwitchCache;

    /**
     * IM 启动优化开关，默认 true
     * key: im_process_opt_enable
     */
    public static boolean isImProcessOptEnabled() {
        // A cached value wins, so a change to the remote switch after the first call is not seen
        // until the process restarts.
        if (imProcessOptCache != null) {
            return imProcessOptCache;
        }

        int id = PushConfigManager.DEFAULT_FLAG;
        boolean enabled = OrangeConfigs.getBoolean("im_process_opt_enable", true);
        imProcessOptCache = enabled;
        return enabled;
    }

    /**
     * 集团灰度开关：使用 OrangeConfig
     * 默认 false
     * key: group_switch
     */
    public static boolean isGroupSwitchEnabled() {
        if (groupSwitchCache != null) {
            return groupSwitchCache;
        }
        boolean enabled = OrangeConfigs.getBoolean("group_switch", false);
        groupSwitchCache = enabled;
        return enabled;
    }

    /**
     * Reports a finished applink request: both URLs are URL-encoded, tryCount and duration become
     * strings, and the session id is then passed on to the next page's properties.
     */
    public static void trackRequestSuccess(String oldUrl, String newUrl, String receiveSchema, int tryCount, long duration, String sessionId) {
        HashMap<String, String> params = new HashMap<>();
        try {
            // Null or empty URLs are left out of the map; a present one is encoded, e.g. "a b?c"
            // is stored as "a+b%3Fc".
            if (!TextUtils.isEmpty(oldUrl)) {
                params.put("ori_url", URLEncoder.encode(oldUrl, "UTF-8"));
            }
            if (!TextUtils.isEmpty(newUrl)) {
                params.put("lp_url", URLEncoder.encode(newUrl, "UTF-8"));
            }
        } catch (Exception e) {
            // If encoding throws, both keys are written raw, even a null or empty URL that the
            // normal path would have skipped.
            params.put("ori_url", oldUrl);
            params.put("lp_url", newUrl);
        }
        params.put("type", receiveSchema);
        params.put("applink_sessionID", sessionId);
        params.put("trycount", "" + tryCount);
        params.put("time", duration + "");
        sendRequestHit("applink_request_success", params);
        updateNextPageSessionId(sessionId);
    }

    /**
     * Passes the map that k_2.b returns for the key applink_sessionID and this id to the default
     * tracker's updateNextPageProperties.
     */
    private static void updateNextPageSessionId(String sessionId) {
        HashMap<String, String> extendInfo = k_2.b("applink_sessionID", sessionId);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(extendInfo);
    }

    /**
     * send auth failed.
     */
    public static void sendAuthError(AuthAction authAction) {
        // Only the enum constant's name travels in the bundle, under authAction. Unlike the
        // success paths, this leaves the login service's in-progress flag as it is.
        Bundle bundle = new Bundle();
        bundle.putString("authAction", authAction.name());
        sendLocalBroadcast(bundle, "com.zalnotra.android.auth.AUTH_ERROR");
    }

    /**
     * send authorization process start.
     */
    public static void sendAuthStarted() {
        // The flag is set before the broadcast, so a receiver that asks the login service sees
        // auth in progress; the success and register paths clear it again.
        LazLoginService.getInstance().setInAuthProgress(true);
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(new Intent("com.zalnotra.android.auth.AUTH_STARTED"));
    }

    /**
     * send auth success
     */
    public static void sendAuthSuccess(AuthAction authAction) {
        // Cleared before the broadcast, so receivers already see auth as finished.
        LazLoginService.getInstance().setInAuthProgress(false);
        Bundle bundle = new Bundle();
        bundle.putString("authAction", authAction.name());
        sendLocalBroadcast(bundle, "com.zalnotra.android.auth.AUTH_SUCCESS");
    }

    /**
     * send register success
     */
    public static void sendRegisterSuccess(AuthAction authAction) {
        LazLoginService.getInstance().setInAuthProgress(false);
        Bundle bundle = new Bundle();
        bundle.putString("authAction", authAction.name());
        // Registration uses the same AUTH_SUCCESS action as a login; receivers can tell it apart
        // only by this extra being true.
        bundle.putBoolean("isRegister", true);
        sendLocalBroadcast(bundle, "com.zalnotra.android.auth.AUTH_SUCCESS");
    }

    public static void trackUploadedPhotoRemove(boolean fromAlbum) {
        HashMap<String, String> params = ReviewTracker.nativePageParams();
        // true gives "fromCover" and false gives "fromPreview"; the cancel and confirm variants
        // below use the same mapping.
        params.put("source", fromAlbum ? "fromCover":"fromPreview");
        ReviewTracker.sendClickEvent(
                "write-review",
                "/arise.write-review.uploaded-photo-remove",
                ReviewTracker.join("write-review", "upload"),
                params);
    }
    /**
     * Same parameters as the remove click, logged under the cancel event path.
     */
    public static void trackUploadedPhotoRemoveCancel(boolean fromAlbum) {
        HashMap<String, String> params = ReviewTracker.nativePageParams();
        params.put("source", fromAlbum ? "fromCover":"fromPreview");
        ReviewTracker.sendClickEvent(
                "write-review",
                "/arise.write-review.uploaded-photo-remove-cancel",
                ReviewTracker.join("write-review", "upload"),
                params);
    }
    /**
     * Same parameters again, logged under the confirm event path.
     */
    public static void trackUploadedPhotoRemoveConfirm(boolean fromAlbum) {
        HashMap<String, String> params = ReviewTracker.nativePageParams();
        params.put("source", fromAlbum ? "fromCover":"fromPreview");
        ReviewTracker.sendClickEvent(
                "write-review",
                "/arise.write-review.uploaded-photo-remove-confirm",
                ReviewTracker.join("write-review", "upload"),
                params);
    }


    /**
     * Number of copy attempts made by copyFile; the exception from the last one is thrown to the
     * caller.
     */
    private static final int TRY_TIME = 3;
    /**
     * Copies inputFile into outputFile with a channel transfer and returns outputFile on success.
     * A failed attempt deletes the output and tries again; with TRY_TIME 3, failures in attempts 0
     * and 1 are swallowed and a failure in attempt 2 is rethrown.
     */
    public static File copyFile(File inputFile, File outputFile) throws IOException {

        for (int i = 0; i < TRY_TIME; i++) {
            FileChannel in = null;
            FileChannel out = null;

            try {
                // Parent directories and the file are created only when the target is missing; an
                // existing file is truncated by FileOutputStream and rewritten.
                if (!outputFile.exists()) {
                    if (!outputFile.getParentFile().exists()) {
                        outputFile.getParentFile().mkdirs();
                    }
                    outputFile.createNewFile();
                }

                in = new FileInputStream(inputFile).getChannel();
                out = new FileOutputStream(outputFile).getChannel();
                // Asks for the whole input, from offset 0 up to its current size, in one
                // transferTo call.
                in.transferTo(0, in.size(), out);
                return outputFile;
            } catch (Exception e) {
                // Removes what was written so far, so the next attempt does not start from a
                // partial file.
                outputFile.delete();
                if (i == TRY_TIME - 1) {
                    throw e;
                }
            } finally {
                // Both channels are closed after every attempt, including the successful return.
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
        }

        return null;
    }


    public static void trackMediaResubmitFail(int count) {
        // Negative counts are clamped, so -2 is sent as missingCount "0".
        if (count < 0) {
            count = 0;
        }
        HashMap<String, String> params = ReviewTracker.nativePageParams();
        params.put("missingCount", String.valueOf(count));
        // Logged as an exposure event rather than a click, with a location joined from
        // write-review, submit and media.
        ReviewTracker.sendExposureEvent("write-review",
                "/arise.write-review.media-resubmit-request-fail",
                ReviewTracker.join("write-review", "submit", "media"),
                params);
    }


    public static String stripUrlScheme(String url) {
        if (url == null) {
            return null;
        }
        int queryIndex = url.indexOf("?");
        if (queryIndex != -1) {
            url = url.substring(0, queryIndex);
        }
        // After this branch the string starts with "//", so the http check below cannot also
        // match.
        if(url.startsWith("https://")){
            url = url.substring(6);
        }
        if(url.startsWith("http://")){
            url = url.substring(5);
        }
        return url;
    }

    /**
     * Returns true only when content.fields.endConfig.template.type equals "dinamic"; a missing or
     * null object at any level, or any other type, gives false.
     */
    public static final boolean isDinamicTemplate(JSONObject content) {
        if (content != null && content.containsKey("fields")) {
            JSONObject fields = content.getJSONObject("fields");
            if (fields != null && fields.containsKey("endConfig")) {
                JSONObject endConfig = fields.getJSONObject("endConfig");
                if (endConfig != null && endConfig.containsKey("template")) {
                    JSONObject template = endConfig.getJSONObject("template");
                    if (template != null && "dinamic".equals(template.getString("type"))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean isUniquePageEnabled() {

        // Default used when the config string is unset or cannot be parsed, making the check
        // return true.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("enable", true);
        String config = RemoteConfigSys.getInstance().getString("android_webview_unique_enable", "config", "");
        try {
            // A parse failure is logged and a null result is ignored; in both cases the default
            // stays in place.
            JSONObject obj = JSON.parseObject(config);
            if (obj != null) {
                jsonObject = obj;
            }
        } catch (Exception e) {
            AppLogger.logError("PageUniqueConfig", "parseObject exp:" + e);
        }
        // A parsed object without an enable key yields false from getBooleanValue, not the default
        // true; e.g. {"other":1} turns the feature off.
        return jsonObject.getBooleanValue("enable");
    }

    /**
     * Copies the bundle into an Intent with the given action and sends it through the
     * application-wide LocalBroadcastManager, so only receivers registered in this process get it.
     */
    public static void sendLocalBroadcast(Bundle bundle, String action) {
        Intent intent = new Intent(action);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    }

    /**
     * applink 请求失败
     *
     * @param scheme           拉起类型
     * @param sessionId        会话id
     * @param applinkErrorCode 错误码
     * @param errorMsg         错误信息
     */
    public static void trackRequestFail(int tryCount, String oldUrl, String scheme, String sessionId, String applinkErrorCode, String errorMsg) {
        // Only ori_url is encoded here, with the raw value stored if encoding fails; tryCount
        // becomes a string as in the success report.
        HashMap<String, String> params = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(oldUrl)) {
                params.put("ori_url", URLEncoder.encode(oldUrl, "UTF-8"));
            }
        } catch (Exception e) {
            params.put("ori_url", oldUrl);
        }
        params.put("type", scheme);
        params.put("applink_sessionID", sessionId);
        params.put("trycount", "" + tryCount);
        params.put("errorCode", applinkErrorCode);
        params.put("errorMsg", errorMsg);
        sendRequestHit("applink_request_fail", params);
        // The session id goes to the next page just as on success.
        updateNextPageSessionId(sessionId);
    }

    /**
     * applink 请求开始
     *
     * @param scheme    拉起类型
     * @param sessionId 会话id
     */
    public static void trackRequestStart(String oldUrl, String scheme, String sessionId) {
        // Start events carry no tryCount and, unlike success, failure and timeout, do not update
        // the next page's session id.
        HashMap<String, String> params = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(oldUrl)) {
                params.put("ori_url", URLEncoder.encode(oldUrl, "UTF-8"));
            }
        } catch (Exception e) {
            params.put("ori_url", oldUrl);
        }
        params.put("type", scheme);
        params.put("applink_sessionID", sessionId);
        sendRequestHit("applink_request_start", params);
    }

    /**
     * applink 业务方超时
     *
     * @param newUrl    业务url
     * @param sessionId 会话id
     */
    public static void trackBizTimeout(String newUrl, String sessionId) {
        // The business URL is stored under ori_url, and type is fixed to "applinkTrace" instead of
        // a caller-supplied scheme.
        HashMap<String, String> params = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(newUrl)) {
                params.put("ori_url", URLEncoder.encode(newUrl, "UTF-8"));
            }
        } catch (Exception e) {
            params.put("ori_url", newUrl);
        }
        params.put("type", "applinkTrace");
        params.put("applink_sessionID", sessionId);
        sendRequestHit("applink_biz_timeout", params);
        updateNextPageSessionId(sessionId);
    }

    /**
     * Builds a custom hit from "applink_request", the fixed id 19999, eventName, two empty strings
     * and params, then sends it through the default tracker.
     */
    public static void sendRequestHit(String eventName, HashMap<String, String> params) {
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                "applink_request",
                19999,
                eventName,
                "",
                "",
                params
        );

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
