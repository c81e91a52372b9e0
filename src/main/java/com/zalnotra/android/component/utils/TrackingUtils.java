/*
 * Tracking and reporting helpers. They send UT hits, including a once-per-day hit whose last send
 * time is stored in push config prefs, and report outcomes of cart, buy-now, API and page
 * rendering to the app monitor sink. They also read remote Orange switches, delete or walk file
 * trees and detect rapid clicks. The only state kept in memory is the last accepted click time.
 */
package com.zalnotra.android.component.utils;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.taobao.message.kit.ConfigManager;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public final class TrackingUtils {

    /**
     * Time of the last click isRapidClick accepted; it starts at 0, so the first call is always
     * accepted.
     */
    private static long lastRequestTime;

    /**
     * Example: page "home" and event "open" give the key "home19999open"; an empty page or event
     * is left out.
     */
    private static String buildTrackKey(String pageName, String eventName) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(pageName)) {
            sb.append(pageName);
        }
        sb.append(19999);
        if (!TextUtils.isEmpty(eventName)) {
            sb.append(eventName);
        }
        if (!TextUtils.isEmpty("")) {
            sb.append("");
        }
        if (!TextUtils.isEmpty("")) {
            sb.append("");
        }
        return sb.toString();
    }

    public static void trackOncePerDay(String pageName, String eventName, HashMap<String, String> props) {
        String key = buildTrackKey(pageName, eventName);
        // The stored send time defaults to 0 when no time is saved for the key, which is not
        // today, so the first call always sends.
        boolean isOncePerDay = DateUtils.isToday(com.zalnotra.config.PushConfigPrefs.getLong(0L, key));
        Objects.toString(props);
        if (isOncePerDay) {
            return;
        }
        UTHitBuilders.UTHitBuilder hb = new UTOriginalCustomHitBuilder(pageName, (19999), eventName, "", "", props);
        UTAnalytics.getInstance().getDefaultTracker().send(hb.build());
        // The current time is stored only after sending, so the next call on the same calendar day
        // returns early.
        com.zalnotra.config.PushConfigPrefs.putLong(System.currentTimeMillis(), buildTrackKey(pageName, eventName));
    }

    public static String getOrangeConfig(String configName, String defaultValue) {
        // An empty name returns the default without asking Orange.
        if (TextUtils.isEmpty(configName)) {
            return defaultValue;
        } else {
            try {
                String config = OrangeConfig.getInstance().getConfig("", configName, defaultValue);
                TLog.logd("login.LoginConfig", "LoginSwitch:getConfig, configName=" + configName + ", value=" + config);
                return config;
            } catch (Throwable t) {
                TLog.loge("login.LoginConfig", "LoginSwitch:getConfig, configName=" + configName, t);
                return defaultValue;
            }
        }
    }

    public static void reportAddToCart(String success,String errMsg,String region,String responseCode){
        ReportParams reportParams = new ReportParams();
        reportParams.set("errorMsg",errMsg);
        reportParams.set("",region);
        reportParams.set("successStatus",success);
        reportParams.set("responseCode",responseCode);
        // Reported under the Add_TO_CART module with the Add_TO_CART_SUCCESS point, with the
        // outcome passed as a plain string.
        ReportSinks.getAppMonitorReporter().report(reportParams,"Add_TO_CART","Add_TO_CART_SUCCESS");
    }

    public static void reportBuyNow(String status, String errmsg) {
        ReportParams reportParams = new ReportParams();
        reportParams.set("errorMsg", errmsg);
        reportParams.set("successStatus", status);
        ReportSinks.getAppMonitorReporter().report(reportParams, "BUY_NOW", "BUY_NOW_SUCCESS");
    }

    public static void reportApiCost(String status, String asyncType, String totalTime,
                               MtopResponse response) {
        // Any exception while building or reporting is swallowed so that cost reporting never
        // breaks the caller.
        try {
            ReportParams reportParams = new ReportParams();
            reportParams.set("successStatus", status);
            if (response != null) {
                reportParams.set("", response.getRetCode());
            }
            if (response != null) {
                reportParams.set("responseCode", String.valueOf(response.getResponseCode()));
            }
            if (response != null) {
                reportParams.set("errormsg", response.getRetMsg());
            }
            // asyncType and totalTime are recorded only when a response exists, even if they are
            // non-null.
            if (response != null && asyncType != null) {
                reportParams.set("asyncType", asyncType);
            }
            if (response != null && totalTime != null) {
                reportParams.set("totaltime", totalTime);
            }
            ReportSinks.getAppMonitorReporter().report(reportParams, "", "api_cost");
        } catch (Exception e) {
            // ignore.
        }
    }

    /**
     * The API name is stored under the "result" key.
     */
    public static void reportMainApiFail(String apiName, String errCode, String trackId) {
        ReportParams reportParams = new ReportParams();
        reportParams.set("result", apiName);
        reportParams.set("errorCode", errCode);
        reportParams.set("lazUserTrackId", trackId);
        ReportSinks.getAppMonitorReporter().report(reportParams, "MAIN_API", "MAIN_API_FAIL");
    }

    public static void reportPdpRenderFail(String state, String trackId) {
        ReportParams reportParams = new ReportParams();
        reportParams.set("pdp_state", state);
        reportParams.set("lazUserTrackId", trackId);
        ReportSinks.getAppMonitorReporter().report(reportParams, "PDP_RENDER", "PDP_RENDER_FAIL");
    }

    /**
     * listFiles returns null for a non-directory or on an I/O error, in which case nothing is
     * deleted.
     */
    public static void deleteChildren(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursively(file);
            }
        }
    }

    /**
     * Deletes depth first, emptying a directory through deleteChildren before deleting it. The
     * result reflects only the final delete; failures deeper in the tree are ignored.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            deleteChildren(file);
        }
        return file.delete();
    }

    /**
     * The 400 ms window is measured from the last accepted click. Example: accepted at 1000, 1300
     * is rapid and leaves the time unchanged, and 1450 is accepted because 450 > 400.
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long delay = currentTime - lastRequestTime;
        if (delay > 400) {
            lastRequestTime = currentTime;
            return false;
        }
        return true;
    }

    /**
     * Only the exact value "1" turns the feature on; a read failure is logged and leaves "0".
     */
    public static boolean isFeedbackTurnSetting() {
        String isOpen = "0";
        try {
            isOpen = OrangeConfig.getInstance().getConfig("zaldelio_home_config", "feedback_turn_setting", "0");
        } catch (Throwable e) {
            com.alvavia.android.compat.utils.CompatLog.logException("launcher", "AccountSettingOrangeUtil.isFeedbackTurnSetting", e);
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLogger.log("AccountSettingOrangeUtil",
                "isFeedbackTurnSetting, isOpen = " + isOpen);
        return "1".equals(isOpen);
    }

    public static boolean checkLoginAdapter(String loginSource) {
        // Returns false when no login adapter is registered.
        return ConfigManager.getInstance().getLoginAdapter() != null && ConfigManager.getInstance().getLoginAdapter().isLogin(loginSource);
    }

    /**
     * 埋点 - Agoo通知栏回调统计
     */
    public static void trackAgooNotify(String conKey, HashMap<String, String> props) {
        Objects.toString(props);
        // Sent on the fixed "AgooNotifyReporter" page with conKey as the event name.
        UTHitBuilders.UTHitBuilder hb = new UTOriginalCustomHitBuilder("AgooNotifyReporter", (19999), conKey, "", "", props);
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(hb.build());
    }

    /**
     * Visits regular files only and never passes directories to the visitor.
     */
    public static void walkFiles(File file, com.taobao.alivfssdk.fresco.common.file.FileVisitor visitor, int deep) {
        // With deep starting at 0, directories down to depth 10 are walked and anything deeper is
        // skipped.
        if (deep > 10) {
            return;
        }

        File[] files = file.listFiles();

        if (files != null) {
            for (File childFile : files) {
                if (childFile.isDirectory()) {
                    walkFiles(childFile, visitor, deep + 1);
                } else {
                    visitor.visitFile(childFile);
                }
            }
        }
    }

    /**
     * A null event name becomes empty; page, spm and params are applied only when non-null.
     */
    private static void sendHit(String page, String spm, String eventName, HashMap<String, String> params) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName == null ? "" : eventName);
        if (page != null) {
            builder.setEventPage(page);
        }
        if (spm != null) {
            builder.setProperty("spm", spm);
        }
        if (params != null) {
            builder.setProperties(params);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /** A click of the page (spm may be null), sent as a UT hit. */
    public static void trackClick(String page, String spm, String eventName, HashMap<String, String> params) {
        // Uses the same hit path as trackExposure, so the event name is what tells the two kinds
        // apart.
        sendHit(page, spm, eventName, params);
    }

    /** An exposure of the page (spm may be null), sent as a UT hit. */
    public static void trackExposure(String page, String spm, String eventName, HashMap<String, String> params) {
        sendHit(page, spm, eventName, params);
    }

    /** A section request of the product page: its kind, section, time taken and result code. */
    public static void trackSectionRequest(String type, String section, String costMillis, MtopResponse response) {
        // Null inputs are stored as empty strings so each of the three keys is always present.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type == null ? "" : type);
        params.put("section", section == null ? "" : section);
        params.put("cost", costMillis == null ? "" : costMillis);
        // retCode is added only when a response exists; the hit always goes to "page_pdp" with no
        // spm.
        if (response != null) {
            params.put("retCode", String.valueOf(response.getRetCode()));
        }
        sendHit("page_pdp", null, "section_request", params);
    }
}
