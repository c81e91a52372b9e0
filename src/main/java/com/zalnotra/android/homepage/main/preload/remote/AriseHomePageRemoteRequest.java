/*
 * Builds and sends the main home page MTOP request, starting it with the MtopWorkerThread handler.
 * requestMainModuleServerData wraps sendMtopRequest, which first cancels outstanding requests. It
 * then resolves API, version and app id from the stored dynamic config and reports when any of
 * them is empty. It assembles an "extend" parameter from link info, fatigue data kept in shared
 * preferences, and UT init status. The static key_Value map survives between requests, so fatigue
 * entries unchanged since the previous request are left out of the next one.
 */
package com.zalnotra.android.homepage.main.preload.remote;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.core.basic.LazBaseModel;
import com.zalnotra.android.homepage.core.network.HPRemoteBaseListenerImpl;
import com.zalnotra.android.homepage.core.network.LazMtopRequest;
import com.zalnotra.android.homepage.core.network.MtopRequestManager;
import com.zalnotra.android.homepage.core.network.MtopWorkerThread;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.main.preload.loader.AriseServerLoader;
import com.zalnotra.android.homepage.tracking.monitor.TrackingBeanHolder;
import com.zalnotra.android.homepage.utils.BaseUtils;
import com.zalnotra.android.homepage.utils.HPAppUtils;
import com.zalnotra.android.homepage.utils.LazDataPools;
import com.zalnotra.android.homepage.utils.LazHpSPHelper;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.ut.UtHelper;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Main Tab MTOP
 */
public class AriseHomePageRemoteRequest extends LazBaseModel {

    /**
     * Opened fresh on each request and read only inside sendMtopRequest.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences pop_sharedPreferences;
    private SharedPreferences hotListSharedPreferences;

    /**
     * The fatigue map sent last time, shared across instances. The next request compares it with
     * the current hp_ticket contents so that only changes are sent.
     */
    public static Map<String, Object> key_Value;
    /**
     * Holds the current hp_ticket snapshot while that comparison runs.
     */
    public static Map<String, Object> key_Value_1;

    public AriseHomePageRemoteRequest() {
    }

    private void sendMtopRequest(IRemoteBaseListener mtopListener) {
        if (mtopListener instanceof HPRemoteBaseListenerImpl) {
            // Load type 0 requests also record tracking marks 50, 51 and 52: at start, after
            // queuing, and after the request is started.
            if (((HPRemoteBaseListenerImpl) mtopListener).getLoadType() == 0) {
                TrackingBeanHolder.getInstance().getBean().markTime(50);
            }
        }

        // Cancels any earlier in-flight request so the manager holds only this one.
        MtopRequestManager.cancelAll();
        MtopRequestManager.clear();

        String api = BaseUtils.getMainApi(LazHpSPHelper.getInstance().getHomepageMainMtopInfo());
        String version = BaseUtils.getMainApiVersion(LazHpSPHelper.getInstance().getHomepageMainMtopInfo());
        // The app id is also handed to an AriseServerLoader listener, whose onSuccess uses it to
        // parse the response.
        String appId = BaseUtils.getMainAppId(LazHpSPHelper.getInstance().getHomepageMainMtopInfo());
        //for AriseServerLoader
        if (mtopListener instanceof AriseServerLoader) {
            ((AriseServerLoader) mtopListener).setAppId(appId);
        }

        // The request is still built and sent when the config is incomplete; the report below only
        // records the gap.
        LazMtopRequest request = new LazMtopRequest(api, version);
        // report when any part of the dynamic mtop config is missing
        if (TextUtils.isEmpty(api) || TextUtils.isEmpty(version) || TextUtils.isEmpty(appId)) {
            try {
                ReportParams reportParams = new ReportParams();
                reportParams.set("mtopDynamicDesc", "hpMain");
                reportParams.set("mtopDynamicApi", api);
                reportParams.set("mtopDynamicVersion", version);
                reportParams.set("mtopDynamicAppId", appId);
                reportParams.set("launchType", LazGlobal.getLaunchType());
                ReportSinks.getAppMonitorReporter().report(reportParams, "laz_hp_mtop_error", "hpMtopErrorMonitor");
            } catch (Exception e) {
                AppLogger.warn("AppMonitorReport", "report dynamic mtop error");

            }
        }

        JSONObject params = BaseUtils.buildMtopReqParams(mContext, appId);

        // build extra params
        HashMap<String, Object> extraParams = new HashMap<>();

        try {
            // Link info is optional. A null parse result leaves it out, and parse exceptions are
            // reported rather than thrown.
            JSONObject linkInfo = JSON.parseObject(LazDataPools.getInstance().getLinkInfoJson());
            if (linkInfo != null) {
                extraParams.put("linkInfo", linkInfo);
            }
        } catch (Exception e) {
            MrvLogger.reportException("hp", "AriseHomePageRemoteRequest.sendMtopRequest", e);
        }

        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = LazGlobal.application.getSharedPreferences("hp_ticket", 0);
        pop_sharedPreferences = LazGlobal.application.getSharedPreferences("hp", 0);
        hotListSharedPreferences = LazGlobal.application.getSharedPreferences("arise_hp_hot_list_store", 0);
        if (sharedPreferences != null && pop_sharedPreferences != null) {
            Map<String, Object> all = (Map<String, Object>) sharedPreferences.getAll();
            // compare with the values sent by the previous request
            if (key_Value != null) {
                key_Value_1 = all;
                // Pruning happens only when both snapshots have exactly the same keys. The
                // previous map also carries the popup and hot list entries added below. In that
                // case, each key whose current value is non-empty and equal to the previous value
                // is removed. Example: previous {a=1,b=2} and current {a=1,b=3} sends {b=3}. If
                // the current snapshot gains a key, everything is sent.
                if (key_Value.keySet().equals(key_Value_1.keySet())) {
                    for (String key : key_Value.keySet()) {
                        if (!TextUtils.isEmpty(key_Value_1.get(key).toString())) {
                            if (key_Value_1.get(key).equals(key_Value.get(key)))
                                key_Value_1.remove(key);
                        }
                    }
                }
                all = key_Value_1;
            }
            // The map about to be sent, including the additions below, becomes the baseline for
            // the next request.
            key_Value = all;
            //deal popup session counts and voucher

            int arisePopup_sessionCount = pop_sharedPreferences.getInt("arisePopup_sessionCount", 0);
            int arisePopup_nuVoucher_sessionCount = pop_sharedPreferences.getInt("arisePopup_nuVoucher_sessionCount", 0);
            String nuVoucherSetup = pop_sharedPreferences.getString("nuVoucherSetup", "");
            // Zero counts and an empty setup string are left out rather than sent.
            if (arisePopup_sessionCount != 0) {
                key_Value.put("arisePopup_sessionCount", arisePopup_sessionCount);
            }
            if (arisePopup_nuVoucher_sessionCount != 0) {
                key_Value.put("arisePopup_nuVoucher_sessionCount", arisePopup_nuVoucher_sessionCount);
            }
            if (!TextUtils.isEmpty(nuVoucherSetup)) {
                key_Value.put("arisePopup_nuVoucher_setup", nuVoucherSetup);
            }
            // Serialization happens later in toJSONString, so the hot list entries put into this
            // same map afterwards still appear under "fatigue".
            extraParams.put("fatigue", key_Value);

            //hot list
            if (hotListSharedPreferences != null) {
                Map hotListAll = hotListSharedPreferences.getAll();
                if (hotListAll != null) {
                    Set<String> keySet = hotListAll.keySet();
                    for (String key : keySet) {
                        // Hot list keys containing "timestamp" are skipped.
                        if (!TextUtils.isEmpty(key) && !key.contains("timestamp")) {
                            key_Value.put(key, hotListAll.get(key));
                        }
                    }
                }
            }

            extraParams.put("utInitInfo", UtHelper.getInitStatusJson());

            AppLogger.debug("MrvPopupManager","request: arisePopup_sessionCount:" + arisePopup_sessionCount + ",arisePopup_nuVoucher_sessionCount = " + arisePopup_nuVoucher_sessionCount+",nuVoucherSetup"+nuVoucherSetup);
        }
        // When either preference handle is null, "extend" carries only link info.
        params.put("extend", JSON.toJSONString(extraParams));

        request.setRequestParams(params);
        MtopRequestManager.add(request);
        if (mtopListener instanceof HPRemoteBaseListenerImpl) {
            if (((HPRemoteBaseListenerImpl) mtopListener).getLoadType() == 0) {
                TrackingBeanHolder.getInstance().getBean().markTime(51);
            }
        }

        AppLogger.info("PreloadDebug", "mtop request with aync handler");
        // Switch on the sub-thread to execute
        Handler hpHandler = MtopWorkerThread.getInstance().getHandler();
        request.startRequest(HPAppUtils.getApplication(), mtopListener, hpHandler);
        if (mtopListener instanceof HPRemoteBaseListenerImpl) {
            ((HPRemoteBaseListenerImpl) mtopListener).setCurrentRequest(request);
        }
        if (mtopListener instanceof HPRemoteBaseListenerImpl) {
            if (((HPRemoteBaseListenerImpl) mtopListener).getLoadType() == 0) {
                TrackingBeanHolder.getInstance().getBean().markTime(52);
            }
        }
    }

    public void requestMainModuleServerData(IRemoteBaseListener mtopListener) {
        try {
            sendMtopRequest(mtopListener);
        } catch (Throwable t) {
            HomepageTracker.sendCustomHit("lz_home.home.main_preload_main", null);
            throw t;
        }
    }
}
