/*
 * Fetches the pop-layer configuration through an mtop data source, keeps the latest response in a
 * process-wide singleton, and hands it to the PopLayer library. Background loads come from
 * preload, a locale-change broadcast, a merge call that finds no config, or a capped retry, and a
 * load is skipped while loadStatus is Loading. On a parsed response the controller stores it,
 * starts a template download for non-"default" render types, registers the config JSON under its
 * index ID, merges, and notifies the pre-init listener. The shared bucketInfo map supplies the
 * tracking fields copied into every analytics payload.
 */
package com.zalnotra.android.provider.poplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseTriggerService;
import com.alibaba.poplayer.trigger.config.manager.RevampPopLayerInfoManager;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 核心控制类，负责获取、解析配置数据，以及 mtop api 的调用
 */
public final class PopLayerController {

    private static PopLayerController instance;

    /**
     * Only the mtop success path calls this, before the controller stores the response; a request
     * failure never reaches it.
     */
    public interface ConfigLoadListener {

        /**
         *  mtop.lazada.usergrowth.multiorder.getPoplayerConfigAndVoucher 数据加载成功回调.
         *  接口返回数据为空时, 回调参数为空.
         */
        void onConfigLoaded(PopLayerResponse entity);
    }

    public static final int logLevel = 0;

    /** Told the tag and URL of business info that a pop layer hands to the current page. */
    public interface UriCallback {
        void callback(String tag, String url);
    }

    /**
     * This class only stores and returns the callback; it never invokes it.
     */
    private UriCallback uriCallback;

    public void setUriCallback(UriCallback uriCallback) {
        this.uriCallback = uriCallback;
    }

    public UriCallback getUriCallback() {
        return uriCallback;
    }

    /**
     * 异步拉取配置
     */
    private void loadConfigInBackground(String firstTime) {
        // Disabled mode stops the load before any work is queued.
        if (PopLayerSwitchConfig.getInstance().isDisabledMode()) {
            return;
        }
        // The request and its parsing run on the shared pool, off the caller's thread.
        TaskExecutor.executeOnPool((byte) 1, () -> {
            try {
                loadPopLayerConfig(firstTime, null);
            } catch (Throwable e) {
                // Errors are rethrown only in debug or test builds so they surface; in release
                // builds they are swallowed and the load just ends.
                if (Config.DEBUG || Config.TEST_ENTRY) {
                    throw e;
                }
            }
        });
    }

    /**
     * Goes from None to Loading when a request starts, then to Done on a parsed response or Error
     * on an empty or failed one; clear resets it to None. Only Loading blocks a new request.
     */
    private LoadStatus loadStatus = LoadStatus.None;
    /**
     * Counts reloadPopLayerInfo attempts; clear does not reset it.
     */
    private int retryCount = 0;

    @NonNull
    private final LazPopLayerDataSource dataSource;

    /**
     * Null before the first parsed response, after an empty response and after clear; a request
     * failure leaves the previous value.
     */
    @Nullable
    private PopLayerResponse popLayerConfig;

    /**
     * The "indexID" string of the response's poplayer config, used as the registration key in
     * applyConfig and sent in the merge event.
     */
    private String indexId;
    /**
     * Keeps the last non-null poplayer config, even when a newer response has none, unlike
     * indexId.
     */
    private JSONObject configJson;

    /**
     * Written only for responses whose render type is not "default"; otherwise it keeps its
     * earlier value.
     */
    @Nullable
    private String templateUrl;
    /**
     * Package-private so TemplateLoadCallback can store the downloaded template body here.
     */
    String templateContent;

    /**
     * Seeded in the constructor, enriched by updateBucketInfo and copied into each tracking
     * payload by buildTrackParams.
     */
    private HashMap bucketInfo = new HashMap();// ut 统计信息 map

    public interface PreInitListener {
        void onPreInit();
    }

    /**
     * Holds one listener; a new registration replaces the old one.
     */
    private PreInitListener preInitListener;

    /**
     * Field initializers, including bucketInfo and i18nReceiver, run before this body, so both
     * exist when they are used here.
     */
    private PopLayerController() {
        dataSource = new LazPopLayerDataSource();
        buildBucketInfo();
        IntentFilter filter = new IntentFilter("com.zalnotra.anroid.action.I18N_CHANGED_ACTION");
        // A locale or country change on the local broadcast channel queues a fresh background
        // load.
        LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(i18nReceiver, filter);
        // The native-pop flag is given to the revamp manager here, from the switch values read at
        // construction.
        RevampPopLayerInfoManager.getInstance().setNativePop(isNativePopEnabled());
    }

    public static PopLayerController getInstance() {
        // The outer check skips locking once the instance exists; the inner one ensures that two
        // racing threads build only one controller.
        if (instance == null) {
            synchronized (PopLayerController.class) {
                if (instance == null) {
                    instance = new PopLayerController();
                }
            }
        }
        return instance;
    }

    public static boolean isNativePopEnabled() {
        if (!I18NMgt.getInstance(LazGlobal.application).isSelected()) {//poplayer 依赖国家选择，需判断是否有选择国家
            PopLayerLog.logDebug("isNativePop ,has not selected country");
            return false;
        }

        // True only with a country selected, the general pop-layer switch off, disabled mode off
        // and full pop layer on; for example, enabling the general switch alone makes it false.
        return !PopLayerSwitchConfig.getInstance().isPopLayerEnabled()
                && !PopLayerSwitchConfig.getInstance().isDisabledMode()
                && PopLayerSwitchConfig.getInstance().isFullPopLayer();
    }

    /**
     * 初始化 ut 统计用的 bucket 信息
     */
    private void buildBucketInfo() {
        if (bucketInfo == null) {
            bucketInfo = new HashMap<>();
        }
        bucketInfo.put("bizId", PopLayerLog.POPUP_ENTER_BIZ_ID);
        bucketInfo.put("source", "hp_pop_up");
        bucketInfo.put("reqOrigin", "APP");
        // The id carries the epoch milliseconds at build time, for example "LAZ_POP_" followed by
        // that number, so events from one controller instance share it.
        bucketInfo.put("lazTrackId", "LAZ_POP_" + System.currentTimeMillis());
    }

    /**
     * 用配置数据更新 bucket 信息
     */
    private void updateBucketInfo() {
        // Called from applyConfig only once a config is about to be registered.
        if (popLayerConfig == null) {
            return;
        }
        if (bucketInfo == null) {
            bucketInfo = new HashMap<>();
        }
        // The response adds its own tracking entries first, so the voucher and minimized-state
        // keys below overwrite any same-named ones.
        popLayerConfig.fillUtTracking(bucketInfo);
        String firstVoucherId = popLayerConfig.getFirstVoucherId();
        // A null value is skipped rather than removed, so a promotion_id from an earlier response
        // stays in the map.
        if (firstVoucherId != null) {
            bucketInfo.put("promotion_id", firstVoucherId);
        }
        String isMinimizedInit = popLayerConfig.getMinimizedState();
        if (isMinimizedInit != null) {
            bucketInfo.put("isMinimizedInit", isMinimizedInit);
        }
        PopLayerLog.logDebug("update bucketInfo：" + bucketInfo.toString());
    }

    public Map<String, String> getBucketInfo() {
        // Callers must handle null in disabled mode.
        if (PopLayerSwitchConfig.getInstance().isDisabledMode()) {
            return null;
        }
        // The switch value is refreshed on each call, and the live shared map is returned, so
        // changes a caller makes show up in later tracking payloads.
        bucketInfo.put("popLayerOrangeSwitch", PopLayerSwitchConfig.getInstance().getSwitchValue());
        return bucketInfo;
    }

    /**
     * 预加载配置
     */
    public void preload() {
        loadConfigInBackground("preload");
    }

    /**
     * mtopType labels the tracking event with the load's origin, such as "preload", "default",
     * "selectCountry" or "retry"; the gates below run on the calling thread.
     */
    public void loadPopLayerConfig(String mtopType, @Nullable ConfigLoadListener listener) {
        if (!isNativePopEnabled()) {
            return;
        }
        PopLayerLog.logDebug("getPopLayerConfigInfo start，isLoading:" + loadStatus);
        // Done, Error and None all allow a new request, so a finished load can be fetched again.
        if (loadStatus == LoadStatus.Loading) {//正在请求中不会重复请求
            return;
        }

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("bizId", PopLayerLog.POPUP_ENTER_BIZ_ID);
        requestParams.put("source", "hp_pop_up");//弹窗入口标识
        requestParams.put("reqOrigin", "APP");//请求来源
        requestParams.put("abFullTraffic", String.valueOf(PopLayerSwitchConfig.getInstance().isFullPopLayer()));//弹窗的AB流量配置
        requestParams.put("returnCollected", "true");
        // Set only after both gates pass; the callbacks move it to Done or Error.
        loadStatus = LoadStatus.Loading;

        // Final so the callbacks can add to it; it starts with the load's origin.
        final Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("mtopType", mtopType);
        // The request-exposure event goes out before the call; the matching callback event is sent
        // from either outcome.
        PopLayerLog.trackRequestExposure();
        dataSource.getPopLayerConfigInfo(requestParams, new DataCallback() {

            @Override
            public void onSuccess(@Nullable HashMap dataMap, @Nullable JSONObject response) {

                PopLayerResponse entity = null;

                // A null body is handled as empty data: no entity, status Error, and an
                // "EMPTY_DATA" event.
                if (response != null) {
                    entity = new PopLayerResponse(response);
                }

                // The listener runs before the response is stored, so popLayerConfig still holds
                // the previous value during the call.
                if (listener != null) {
                    listener.onConfigLoaded(entity);
                }

                HashMap result = null;
                if (entity != null) {
                    boolean isBizSuccess = entity.isBizSuccess();
                    PopLayerLog.logDebug("getPopLayerConfigInfo callback, bizSuccess: " + isBizSuccess);

                    // Stored even on a business error, which also ends in Done, so a non-forced
                    // reloadPopLayerInfo will not retry it.
                    popLayerConfig = entity;
                    // The template is fetched asynchronously; templateContent is filled later by
                    // TemplateLoadCallback.
                    if (!TextUtils.equals("default", popLayerConfig.getRenderType())) {
                        templateUrl = popLayerConfig.getTemplateUrl();
                        downloadTemplate(PopLayerController.this);
                    }
                    // applyConfig must set indexId and configJson before mergeMtopConfig reads
                    // them and before the index ID is added to the event below.
                    applyConfig(PopLayerController.this);

                    mergeMtopConfig();

                    notifyPreInit(PopLayerController.this);

                    // Set after the merge and pre-init calls, so a load attempted during them is
                    // still skipped as Loading.
                    loadStatus = LoadStatus.Done;

                    if (isBizSuccess) {
                        if (dataMap != null) {
                            eventProperties.putAll(dataMap);
                        }
                        eventProperties.put("indexID", indexId);
                        eventProperties.put("req_exp_should", "1");
                        String benefit_info = entity.getVoucherPromotionsJson();
                        if (!TextUtils.isEmpty(benefit_info)) {
                            eventProperties.put("benefit_info", benefit_info);
                        }
                    } else {
                        String errorCode = entity.getErrorCode();
                        PopLayerLog.logDebug("getPopLayerConfigInfo errorCode:" + errorCode);
                        if (dataMap != null) {
                            eventProperties.putAll(dataMap);
                        }
                        eventProperties.put("req_exp_should", "0");
                        eventProperties.put("code", errorCode);
                        eventProperties.put("msg", entity.getErrorMessage());
                    }
                    // Event properties are laid over bucketInfo, so on a key clash the event value
                    // wins.
                    result = PopLayerController.this.buildTrackParams(eventProperties);
                } else {
                    // Dropping the config makes hasValidConfig false and lets the next
                    // mergeMtopConfig queue a load; indexId and configJson keep their old values.
                    popLayerConfig = null;
                    loadStatus = LoadStatus.Error;
                    eventProperties.put("errorCode", "EMPTY_DATA");
                    eventProperties.put("req_exp_should", "0");
                    eventProperties.put("code", "EMPTY_DATA");
                    result = PopLayerController.this.buildTrackParams(eventProperties);
                }
                PopLayerLog.trackExposureCallback(result);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, MtopResponse response) {

                String traceId = PopLayerLog.getTraceId(response);

                // The stored config is left as it was; only the status changes, which lets a
                // non-forced reload retry.
                loadStatus = LoadStatus.Error;
                eventProperties.put("traceId", traceId);
                eventProperties.put("req_exp_should", "0");
                eventProperties.put("code", errorCode);
                eventProperties.put("msg", errorMessage);
                PopLayerLog.trackExposureCallback(PopLayerController.this.buildTrackParams(eventProperties));
            }
        });
    }

    /**
     * A null or empty URL starts no download; on success the callback writes templateContent on
     * the controller.
     */
    private static void downloadTemplate(PopLayerController manager) {
        String templateUrl = manager.templateUrl;
        if (!TextUtils.isEmpty(templateUrl)) {
            XRenderTemplateDownloader downloader = new XRenderTemplateDownloader(templateUrl);
            downloader.setBizType(PopLayerLog.POPUP_ENTER_BIZ_ID);
            downloader.setDefaultLoader();
            downloader.load(new TemplateLoadCallback(manager), false);
        }
    }

    private static void applyConfig(PopLayerController manager) {
        try {
            if (manager.popLayerConfig != null) {
                JSONObject poplayerConfig = manager.popLayerConfig.getPoplayerConfig();
                // indexId becomes null when the response has no poplayer config, while configJson
                // keeps its old value; the empty-indexId check below then stops registration.
                manager.indexId = poplayerConfig != null ? poplayerConfig.getString("indexID") : null;
            }
            JSONObject poplayerConfig = null;
            if (manager.popLayerConfig != null) {
                poplayerConfig = manager.popLayerConfig.getPoplayerConfig();
            }
            if (poplayerConfig != null) {
                manager.configJson = poplayerConfig;
            }
            if (manager.configJson == null) {
                return;
            }
            // For example, an old response with indexID "A" followed by one without a poplayer
            // config leaves configJson set but indexId null, so nothing is registered.
            if (TextUtils.isEmpty(manager.indexId)) {
                return;
            }
            String poplayerConfigStr = manager.configJson.toJSONString();
            if (!TextUtils.isEmpty(poplayerConfigStr)) {//把mtop返回的json字符串传给 poplayer
                // The tracking map is enriched only when a config is actually registered.
                manager.updateBucketInfo();
                HashMap<String, String> data = new HashMap<>();
                // One entry: the index ID mapped to the whole config as a JSON string.
                data.put(manager.indexId, poplayerConfigStr);
                RevampPopLayerInfoManager.getInstance().setRevampConfigItem(data);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same condition as registerPreInitListener, so the listener is reached whether it
     * registers before or after the response arrives.
     */
    private static void notifyPreInit(PopLayerController that) {
        if (that.popLayerConfig != null
                && that.popLayerConfig.isNeedPreInitPopLayer()
                && PopLayer.getReference() == null) {
            if (that.preInitListener != null) {
                that.preInitListener.onPreInit();
            }
        }
    }

    /**
     * Called after each parsed response and also from outside; the checks below make it a no-op
     * until both the switches and an initialized PopLayer allow it.
     */
    public void mergeMtopConfig() {
        if (!isNativePopEnabled()) {
            return;
        }
        if (PopLayer.getReference() == null) {
            PopLayerLog.logDebug("the PopLayer has not finished init");
            return;
        }
        // The queued load ends in onSuccess, which calls this method again, so the merge finishes
        // once data arrives.
        if (popLayerConfig == null) {//补充查询
            loadConfigInBackground("default");
            return;
        }
        if (configJson == null) {
            return;
        }
        PopLayerLog.logDebug("merge popLayer data");
        try {
            BaseTriggerService service = com.alibaba.poplayer.trigger.page.b_2.F();
            service.mConfigMgr.mConfigObserverManager.i(LazGlobal.application, "");
            // The event arguments start with bizId, then bucketInfo, then indexID; each later
            // putAll overrides earlier keys.
            Map<String, String> data = new HashMap<>();
            data.put("indexID", this.indexId);
            HashMap<String, Object> argus = new HashMap<>();
            argus.put("bizId", PopLayerLog.POPUP_ENTER_BIZ_ID);
            if (bucketInfo != null) {
                argus.putAll(bucketInfo);
            }
            argus.putAll(data);
            com.taobao.monitor.olympic.plugins.wakelock.a_2.h("mtopConfigInfoMerge", "LazPopLayer", argus);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new map on each call: bizId first, then bucketInfo, then params, with later entries
     * winning; for null params the result is just bizId plus the tracking fields.
     */
    private HashMap buildTrackParams(Map params) {
        HashMap baseParams = new HashMap<>();
        baseParams.put("bizId", PopLayerLog.POPUP_ENTER_BIZ_ID);

        if (bucketInfo != null) {
            baseParams.putAll(bucketInfo);
        }

        if (params != null) {
            baseParams.putAll(params);
        }

        return baseParams;
    }

    /**
     * 监听语言、国家切换广播，切换后需要重新请求配置
     */
    private final BroadcastReceiver i18nReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action check, since onReceive may run for any matching intent.
            if (TextUtils.equals("com.zalnotra.anroid.action.I18N_CHANGED_ACTION", intent.getAction())) {
                try {
                    // Only the main process reloads, so other processes sending the same broadcast
                    // start no request.
                    if (LazGlobal.isMainProcess()) {
                        PopLayerLog.logDebug("i18nBroadcastReceiver");
                        PopLayerController.this.loadConfigInBackground("selectCountry");
                    }
                } catch (Throwable e) {
                }
            }
        }
    };

    /**
     * 释放数据
     */
    public void clear() {
        // templateUrl, templateContent, retryCount and the listeners are kept; the seeded tracking
        // keys such as source and lazTrackId are not rebuilt after the map is emptied.
        PopLayerLog.logDebug("manual remove popLayer");
        popLayerConfig = null;
        indexId = null;
        configJson = null;
        loadStatus = LoadStatus.None;
        bucketInfo.clear();
    }

    /**
     * 判断是否需要重新请求配置，最多重试 3 次
     */
    public void reloadPopLayerInfo(ConfigLoadListener listener, boolean forceLoad) {
        // forceLoad skips the Error check but not the cap; for example, with status Done and
        // forceLoad false nothing happens, while status Error queues a retry.
        if (PopLayerSwitchConfig.getInstance().isDisabledMode()) {
            return;
        }
        boolean should = false;
        if (forceLoad) {
            should = true;
        } else {
            should = loadStatus == LoadStatus.Error;
        }

        if (!should) {
            return;
        }

        // The count is taken before the load runs, so a retry that loadPopLayerConfig itself skips
        // still uses one of the three.
        if (retryCount >= 3) {
            PopLayerLog.logDebug("reloadPopLayerInfo reach the max times:" + retryCount);
            return;
        }
        retryCount++;

        PopLayerLog.logDebug("retry getPopLayerConfigInfo mtop api，times:" + retryCount);
        TaskExecutor.executeOnPool((byte) 1, () -> loadPopLayerConfig("retry", listener));
    }

    /**
     * Ignored while native pop is off; if a response asking for pre-init is already stored and
     * PopLayer is not yet initialized, the listener fires at once.
     */
    public void registerPreInitListener(PreInitListener listener) {
        if (!isNativePopEnabled()) {
            return;
        }
        PopLayerLog.logDebug("registerPreInitPopLayerListener");
        this.preInitListener = listener;
        if (this.popLayerConfig != null
                && this.popLayerConfig.isNeedPreInitPopLayer()
                && PopLayer.getReference() == null) {
            if (this.preInitListener != null) {
                this.preInitListener.onPreInit();
            }
        }
    }

    public void reportExposure() {
        // Only responses that request a callback and carry a non-empty frequency body are
        // reported.
        if (!(popLayerConfig != null && popLayerConfig.isNeedCallBack())) {
            return;
        }
        String requestBody = popLayerConfig == null ? null : popLayerConfig.getStrategyActionFrequencyEventInfo();
        if (TextUtils.isEmpty(requestBody)) {
            return;
        }
        // Either outcome only sends an analytics event; the stored config and status are not
        // changed.
        dataSource.reportStrategyActionFrequencyEventInfo(requestBody, new DataCallback() {
            @Override
            public void onSuccess(@Nullable HashMap dataMap, @Nullable JSONObject response) {
                PopLayerLog.sendCustomEvent("mtopExpoCallbackSuccess", PopLayerController.this.buildTrackParams(null));
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, MtopResponse response) {
                HashMap<String, Object> data = new HashMap<String, Object>();
                if (errorCode != null) {
                    data.put("errorCode", errorCode);
                }

                if (errorMessage != null) {
                    data.put("errorMessage", errorMessage);
                }
                PopLayerLog.sendCustomEvent("mtopExpoCallbackFail", PopLayerController.this.buildTrackParams(data));
            }
        });
    }

    @Nullable
    public PopLayerResponse getPopLayerConfig() {
        return popLayerConfig;
    }

    @Nullable
    public String getTemplateContent() {
        return templateContent;
    }

    @Nullable
    public String getTemplateUrl() {
        return templateUrl;
    }

    /**
     * True only when a config is stored and it reports the downgrade-to-gift flag.
     */
    public boolean hasValidConfig() {
        PopLayerResponse response = popLayerConfig;
        if (response == null) {
            return false;
        }
        return response.isDowngradeToGift();
    }
}
