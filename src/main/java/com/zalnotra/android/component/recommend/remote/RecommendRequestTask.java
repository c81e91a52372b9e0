/*
 * Builds and sends one homepage recommendation request on a pool thread. It gathers optional
 * values from the caller's params map and adds device, locale, paging, A/B and tracking fields.
 * The result is serialized into a single params JSON string inside the request data. The request
 * is started with the caller's listener on the MtopHandlerThread handler. If the listener is an
 * HPRemoteBaseListenerImpl, it then receives the request itself, any overriding appId and a tab
 * name. A sampled monitoring record is sent at the end of every run.
 */
package com.zalnotra.android.component.recommend.remote;

import android.os.Handler;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;

import com.alvavia.android.compat.ab.AbTestHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.TrackManager;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.network.HPRemoteBaseListenerImpl;
import com.zalnotra.android.component.recommend.network.LazMtopRequest;
import com.zalnotra.android.component.recommend.network.MtopHandlerThread;
import com.zalnotra.android.component.recommend.network.MtopRequestTracker;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Created by RecommendRequestHolder.fetchRecommendData and run once by TaskExecutor; all inputs
 * are fixed at construction.
 */
public final class RecommendRequestTask implements Runnable {
    public final RecommendRequestHolder holder;
    public final Map params;
    public final String appId;
    public final int pageNo;
    /**
     * Receives the response through mtopRequest.startRequest; for HPRemoteBaseListenerImpl it is
     * also given request details after the start.
     */
    public final IRemoteBaseListener listener;

    public RecommendRequestTask(RecommendRequestHolder holder, Map params, String appId, int pageNo, IRemoteBaseListener listener) {
        this.holder = holder;
        this.params = params;
        this.appId = appId;
        this.pageNo = pageNo;
        this.listener = listener;
    }

    /**
     * Reads the fields into locals and builds everything fresh, so running the same task twice
     * would send two independent requests.
     */
    @Override
    public final void run() {
        Map requestParams = this.params;
        String requestAppId = this.appId;
        int page = this.pageNo;
        IRemoteBaseListener remoteListener = this.listener;
        // API name and version of the remote recommendation call; the same name is used as
        // infoType in the monitoring record.
        LazMtopRequest mtopRequest = new LazMtopRequest("mtop.relationrecommend.LazadaRecommend.recommend", "1.0");
        // appId supplied through the extra request params, if any
        String extraAppId = "";
        String jumpArgs = "";
        String themeId = "";
        String tabId = "";
        JSONObject jfyKeywords = null;
        Boolean mainTab = null;
        String hpModuleCode = null;
        JSONObject config = null;
        String itemPoolId = null;
        String hpResourceIds = null;
        JSONObject tabInfo = null;
        String disableCardIds = null;
        // jumpArgs, themeid, tabId and jfyKeywords are cast without a type check. A value of
        // another type throws ClassCastException out of run. The remaining keys are kept only when
        // they have the expected type and are otherwise treated as absent.
        if (!CollectionUtils2.isEmpty(requestParams)) {
            jumpArgs = (String) requestParams.get("jumpArgs");
            themeId = (String) requestParams.get("themeid");
            jfyKeywords = (JSONObject) requestParams.get("jfyKeywords");
            tabId = (String) requestParams.get("tabId");
            Object mainTabValue = requestParams.get("mainTab");
            if (mainTabValue instanceof Boolean) {
                mainTab = (Boolean) mainTabValue;
            }
            Object hpModuleCodeValue = requestParams.get("hpModuleCode");
            if (hpModuleCodeValue instanceof String) {
                hpModuleCode = (String) hpModuleCodeValue;
            }
            Object configValue = requestParams.get("config");
            if (configValue instanceof JSONObject) {
                config = (JSONObject) configValue;
            }
            Object itemPoolIdValue = requestParams.get("itemPoolId");
            if (itemPoolIdValue instanceof String) {
                itemPoolId = (String) itemPoolIdValue;
            }
            Object hpResourceIdsValue = requestParams.get("hpResourceIds");
            if (hpResourceIdsValue instanceof String) {
                hpResourceIds = (String) hpResourceIdsValue;
            }
            Object tabInfoValue = requestParams.get("tabInfo");
            if (tabInfoValue instanceof JSONObject) {
                tabInfo = (JSONObject) tabInfoValue;
            }
            Object disableCardIdsValue = requestParams.get("disableCardIds");
            if (disableCardIdsValue instanceof String) {
                disableCardIds = (String) disableCardIdsValue;
            }
        }
        JSONObject paramsJson = k_2.a("appId", requestAppId);
        paramsJson.put("userID", LazAccountProvider.getInstance().getUserId());
        I18NMgt i18n = I18NMgt.getInstance(LazGlobal.application);
        paramsJson.put("regionID", i18n.getENVCountry().getCode());
        paramsJson.put("language", i18n.getENVLanguage().getTag());
        paramsJson.put("platform", "android");
        paramsJson.put("isbackup", Boolean.TRUE);
        paramsJson.put("pageNo", Integer.valueOf(page));
        paramsJson.put("scene", "homepage");
        paramsJson.put("appId", requestAppId);
        if (!TextUtils.isEmpty(jumpArgs)) {
            paramsJson.put("jump_args", jumpArgs);
        }
        if (!TextUtils.isEmpty(themeId)) {
            paramsJson.put("themeid", themeId);
        }
        if (!TextUtils.isEmpty(tabId)) {
            paramsJson.put("tabId", tabId);
        }
        HashMap bizParams = new HashMap();
        bizParams.put("multiTab", Boolean.TRUE);
        if (!(jfyKeywords == null || TextUtils.isEmpty(jfyKeywords.toString()))) {
            bizParams.put("jfyKeywords", jfyKeywords);
        }
        I18NMgt i18nMgt = I18NMgt.getInstance(LazGlobal.application);
        // The top-level request body: an appId plus the serialized params string added just before
        // sending.
        JSONObject requestData = new JSONObject();
        requestData.put("appId", requestAppId);
        paramsJson.clear();
        // From here on, paramsJson holds exactly what is sent.
        paramsJson.put("appId", requestAppId);
        paramsJson.put("language", i18nMgt.getENVLanguage().getTag());
        paramsJson.put("region_id", i18nMgt.getENVCountry().getCode());
        paramsJson.put("appVersion", com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils.getAppVersionName(LazGlobal.application));
        paramsJson.put("platform", "android");
        paramsJson.put("pageNo", Integer.valueOf(page));
        paramsJson.put("newTab", "1");
        paramsJson.put("algo", "jfy");
        // exp comes from the A/B helper for the jfy negative-feedback experiment, with "a" given
        // as the default argument.
        paramsJson.put("exp", AbTestHelper.resolveAbValue("search", "jfy_negative_feedback", "17206875746236", "flag", "a", true, true));
        if (!CollectionUtils2.isEmpty(requestParams)) {
            Object sceneValue = requestParams.get("scene");
            // The scene is compared through toString, so any object whose text equals the
            // similar-result scene switches algo to pdp_cross_jfy.
            if (sceneValue != null && Scene.BIZ_SIMILAR_RESULT.sceneValue.equals(sceneValue.toString())) {
                paramsJson.put("algo", "pdp_cross_jfy");
            }
        }
        if (mainTab != null) {
            paramsJson.put("mainTab", mainTab);
        }
        if (!TextUtils.isEmpty(hpModuleCode)) {
            paramsJson.put("hpModuleCode", hpModuleCode);
        }
        if (config != null) {
            // config and tabInfo are sent as JSON strings, not nested objects.
            paramsJson.put("config", config.toJSONString());
        }
        if (!TextUtils.isEmpty(itemPoolId)) {
            paramsJson.put("itemPoolId", itemPoolId);
        }
        if (!TextUtils.isEmpty(hpResourceIds)) {
            paramsJson.put("hpResourceIds", hpResourceIds);
        }
        if (tabInfo != null) {
            paramsJson.put("tabInfo", tabInfo.toJSONString());
            // The tab name is handed to the listener only when the listener type supports it; for
            // other listeners it travels only inside tabInfo.
            if (tabInfo.containsKey("jfyTabName") && (remoteListener instanceof HPRemoteBaseListenerImpl)) {
                ((HPRemoteBaseListenerImpl) remoteListener).setJfyTabName(tabInfo.getString("jfyTabName"));
            }
        }
        // Checked against null, not emptiness, so an empty string is still sent.
        if (disableCardIds != null) {
            paramsJson.put("disableCardIds", disableCardIds);
        }
        // Any failure in this block is ignored. Puts made before the failure stay, and the rest,
        // including scene, are skipped. For example, a non-JSONObject extra params value throws on
        // the cast before scene is read.
        try {
            if (requestParams != null) {
                JSONObject extraParams = (JSONObject) requestParams.get("jfy_request_extra_params");
                if (extraParams != null) {
                    // Extra params run after the fixed keys, so they can replace any of them, and
                    // each value is stored as a string. An extra appId is also kept to replace the
                    // top-level appId and to pass to the listener.
                    for (String key : extraParams.keySet()) {
                        paramsJson.put(key, extraParams.getString(key));
                        if ("appId".equals(key)) {
                            extraAppId = extraParams.getString(key);
                        }
                    }
                }
                // A String scene from the params replaces the fixed homepage scene only when
                // non-empty.
                String scene = (String) requestParams.get("scene");
                if (!TextUtils.isEmpty(scene)) {
                    paramsJson.put("scene", scene);
                }
            }
        } catch (Exception ignored) {
        }
        JSONObject trackArgs = new JSONObject();
        trackArgs.put("anchor", TrackManager.getTrackManager().getAnchor());
        trackArgs.put("anchor_clk", TrackManager.getTrackManager().getAnchorType());
        // Written after the extra params, so an extra key named trackArgs is replaced by this
        // value.
        paramsJson.put("trackArgs", trackArgs.toJSONString());
        if (!TextUtils.isEmpty(extraAppId)) {
            requestData.put("appId", extraAppId);
        }
        // The whole parameter object goes over the wire as one JSON string under params.
        requestData.put("params", JSON.toJSONString(paramsJson));
        mtopRequest.setRequestParams(requestData);
        Handler handler = MtopHandlerThread.getInstance().getHandler();
        int trackerFlag = MtopRequestTracker.initFlag;
        // The request is started before the listener is given setAppId and setCurrentRequest
        // below.
        mtopRequest.startRequest(LazGlobal.application, remoteListener, handler);
        if (remoteListener instanceof HPRemoteBaseListenerImpl) {
            if (!TextUtils.isEmpty(extraAppId)) {
                ((HPRemoteBaseListenerImpl) remoteListener).setAppId(extraAppId);
            }
            ((HPRemoteBaseListenerImpl) remoteListener).setCurrentRequest(mtopRequest);
        }
        // Stays at 1000 when the config value is missing or cannot be parsed as an integer.
        int samplingRatio = 1000;
        try {
            samplingRatio = Integer.parseInt(OrangeConfig.getInstance().getConfig("larecommend_jfy", "mtopErrorAppMonitorRequestSamplingRatio", "1000"));
        } catch (Throwable ignored) {
        }
        // A record is reported with probability 1/samplingRatio. The default 1000 sends about one
        // run in a thousand, and 1 sends one on every run. Zero or a negative value disables
        // reporting, because the ratio check comes before the division.
        if ((samplingRatio > 0 && 1.0f / samplingRatio > Math.random() ? 1 : 0) != 0) {
            ReportParams reportParams = new ReportParams();
            reportParams.set("bizScene", "homepage");
            reportParams.set("infoType", "mtop.relationrecommend.LazadaRecommend.recommend");
            reportParams.set("commitType", "0");
            ReportSinks.getAppMonitorReporter().report(reportParams, "laz_jfy_component", "mtop_failure_cases");
        }
    }
}
