/*
 * Static helpers for mtop calls: picking the server environment, keeping timing records keyed by a
 * chain id, building and firing a request from a LazUserMtopRequest, and making random ids.
 * startMonitor puts an IMMonitorInfo into the shared MonitorInfoStore. recordDbTime and
 * recordMtopTime later fetch it by the same chain id and store elapsed spans, so their start times
 * must come from SystemClock.elapsedRealtime. sendRequest copies the request fields onto an
 * MtopRequest and an MtopBusiness, registers the listener and starts the call.
 */
package com.alvavia.android.review.core.network;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.Config;
import com.taobao.message.kit.monitor.IMMonitorInfo;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.UUID;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * 用户业务基础库常用的工具方法
 * */
public class LazUserMtopUtils implements com.taobao.android.protodb.a_2 {
  /**
   * Resolved on the first call of getEnvMode that gets past the ONLINE shortcut, then reused, so
   * later changes to the stored preference are not picked up.
   */
  private static EnvModeEnum envMode;

    public static EnvModeEnum getEnvMode() {
      // Unless the test entry flag is set or Config.ENV_MODE is 2, the answer is always ONLINE,
      // and neither the cache nor the preferences are touched.
      if (!Config.TEST_ENTRY && Config.ENV_MODE != 2) {
        return EnvModeEnum.ONLINE;
      }
      if (envMode == null) {
        // The stored setting wins over Config.ENV_MODE, which is only the default. A stored 1
        // gives TEST even when ENV_MODE is 2, and any value other than 1 or 2 gives ONLINE.
        int curEnv = PreferenceManager.getDefaultSharedPreferences(LazGlobal.application).getInt("app_env_setting_config", Config.ENV_MODE);
        if (curEnv == 1) {
          envMode = EnvModeEnum.TEST;
        }else if (curEnv == 2) {
          envMode = EnvModeEnum.PREPARE;
        }else {
          envMode = EnvModeEnum.ONLINE;
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("EnvUtils", com.ali.ha.fulltrace.a_2.a("getConfigedEnvMode:").append(envMode).toString());
      }
      return envMode;
    }
    public static void recordDbTime(long startTime, String chainId) {
        // Nothing is recorded for an empty chain id, a non-positive start time, or an id that
        // startMonitor never stored; a start of 1000 with now at 1250 stores 250 ms.
        if (!TextUtils.isEmpty(chainId) && startTime > 0) {
            IMMonitorInfo monitorInfo = com.taobao.message.kit.monitor.MonitorInfoStore.getInstance().getInfo(chainId);
            if (monitorInfo != null) {
                monitorInfo.setDbTime(SystemClock.elapsedRealtime() - startTime);
            }
        }
    }

    public static void startMonitor(String chatId) {
            IMMonitorInfo monitorInfo = new IMMonitorInfo();
            monitorInfo.setChainId(chatId);
            monitorInfo.setStartTime(SystemClock.elapsedRealtime());
            com.taobao.message.kit.monitor.MonitorInfoStore.getInstance().putInfo(monitorInfo);
    }

    /**
     * Same guards and lookup as recordDbTime, but the span is stored as the mtop time.
     */
    public static void recordMtopTime(long startTime, String chainId) {
        if (!TextUtils.isEmpty(chainId) && startTime > 0) {
            IMMonitorInfo monitorInfo = com.taobao.message.kit.monitor.MonitorInfoStore.getInstance().getInfo(chainId);
            if (monitorInfo != null) {
                monitorInfo.setMtopTime(SystemClock.elapsedRealtime() - startTime);
            }
        }
    }

    /**
     * 发起mtop请求
     * @param request mtop请求
     * @param listener 监听回调
     * */
    public static void sendRequest(LazUserMtopRequest request, LazUserRemoteListener listener) {
        MtopRequest mtopRequest = null;
        // An invalid request leaves mtopRequest null, so nothing is sent and the listener gets no
        // callback at all.
        if (request.checkValid()) {
            mtopRequest = new MtopRequest();
            mtopRequest.setApiName(request.mtopApiName);
            mtopRequest.setVersion(request.mtopApiVersion);
            mtopRequest.setNeedEcode(request.sessionSensitive);
            if (request.requestParams != null) {
                mtopRequest.setData(JSON.toJSONString(request.requestParams));
            }
        }
        if (mtopRequest != null) {
            MtopBusiness business = MtopBusiness.build(com.alibaba.poplayer.utils.MtopProvider.getMtop(), mtopRequest);
            business.ttid(com.zalnotra.android.OrangeServerConfig.clientTag);
            business.useWua();
            business.reqMethod(request.httpMethod);
            // Only positive values override the MtopBusiness settings; the -1 and 0 defaults leave
            // them untouched.
            if (request.connectionTimeoutMills > 0) {
                business.setConnectionTimeoutMilliSecond(request.connectionTimeoutMills);
            }
            if (request.socketTimeoutMills > 0) {
                business.setSocketTimeoutMilliSecond(request.socketTimeoutMills);
            }
            if (request.retryTimes > 0) {
                business.retryTime(request.retryTimes);
            }
            business.registerListener(listener);
            business.startRequest();
        }
    }


    /**
     * Random version 4 UUID in its 36-character hyphenated form.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }
}
