/*
 * Builds the POST request for the ad impression upload API, version 1.0. The tracking URL and
 * extends string are packed into one JSON object together with app details, device identifiers,
 * build properties, and time zone and venture data. That object is sent serialized as the single
 * jsonData parameter. The retry count passed in is stored in the inherited retryTimes field.
 */
package com.zalnotra.android.ad.network;

import android.content.Context;
import android.os.Build;
import android.taobao.windvane.jsbridge.api.e_2;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.cpx.util.CpxPreferences;
import com.zalnotra.android.cpx.util.DeviceInfoUtils;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.Config;
import com.ta.utdid2.device.UTDevice;

import java.util.TimeZone;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MethodEnum;

public class ReportExposureRequest extends LazMtopRequest {

    /**
     * Picks the app key by configured environment: TEST and PREPARE each have their own key, and
     * every other mode, null included, uses appKeyAlt.
     */
    protected String getAppKey() {
        EnvModeEnum envModeEnum = EnvInstance.getConfigedEnvMode();
        String appKey = OrangeServerConfig.keepAliveIntervalMs;
        if (envModeEnum == EnvModeEnum.TEST) {
            appKey = OrangeServerConfig.appId;
        } else if (envModeEnum == EnvModeEnum.PREPARE) {
            appKey = OrangeServerConfig.appKey;
        } else {
            appKey = OrangeServerConfig.appKeyAlt;
        }
        return appKey;
    }
    public ReportExposureRequest(String trackingUrl, String adExtends, int maxRetryCount) {
        super("mtop.lazada.marketing.gateway.ads.impression.upload", "1.0");
        this.httpMethod = MethodEnum.POST;
        this.retryTimes = maxRetryCount;

        JSONObject jsonData = e_2.b(
                "trackingUrl", trackingUrl,
                "adExtends", adExtends);

        // Reads from the global application context, so that context must be set before a report
        // is built. The channel falls back to an empty string when the preference is absent.
        Context context = LazGlobal.application;
        String channel = context.getSharedPreferences("sp_rom", Context.MODE_PRIVATE).getString("device_channelID", "");
        CpxPreferences preferences = new CpxPreferences(context);

        // 应用信息
        jsonData.put("bundleId", context.getPackageName());
        jsonData.put("channel", channel);
        jsonData.put("appKey", getAppKey());

        // 设备信息
        jsonData.put("adid", DeviceInfoUtils.getGaid(context));
        jsonData.put("lat", DeviceInfoUtils.isAdTrackingEnabled(context));
        jsonData.put("androidId", DeviceInfoUtils.getAndroidId(preferences, context));
        // The utdid lookup may throw; any Throwable leaves it empty, and a null result is also
        // sent as an empty string, so the key is always put.
        String utdid = "";
        try {
            utdid = UTDevice.getUtdid(context);
        } catch (Throwable e) {
        }
        jsonData.put("utdid", (utdid == null) ? "" : utdid);

        String umidToken = DeviceInfoUtils.getUmidToken(context);
        jsonData.put("umidToken", (umidToken == null) ? "" : umidToken);

        jsonData.put("imeis", DeviceInfoUtils.getImei(context));
        jsonData.put("imsi", DeviceInfoUtils.getSubscriberId(context));
        jsonData.put("meids", DeviceInfoUtils.getMeid(context));
        jsonData.put("networkOperator", DeviceInfoUtils.getNetworkOperator2(context));
        jsonData.put("versionCode", Config.VERSION_CODE);
        jsonData.put("appVersion", Config.VERSION_NAME);
        jsonData.put("deviceType", DeviceInfoUtils.getScreenType(context));

        // Each Build value from here on is checked for null and sent as an empty string in that
        // case.
        String tempString = Build.MODEL;
        jsonData.put("deviceName", (tempString == null) ? "" : tempString);

        tempString = Build.MANUFACTURER;
        jsonData.put("deviceManufacturer", (tempString == null) ? "" : tempString);

        jsonData.put("osName", "Android");
        tempString = Build.VERSION.RELEASE;
        jsonData.put("osVersion", (tempString == null) ? "" : tempString);

        // Integer.toString does not return null, so apiLevel is simply the SDK level as text, for
        // example "33".
        tempString = Integer.toString(Build.VERSION.SDK_INT);
        jsonData.put("apiLevel", (tempString == null) ? "" : tempString);

        tempString = Build.DISPLAY;
        jsonData.put("hardwareName", (tempString == null) ? "" : tempString);

        jsonData.put("abi", DeviceInfoUtils.getCpuAbi());

        tempString = Build.ID;
        jsonData.put("buildName", (tempString == null) ? "" : tempString);

        jsonData.put("vmInstructionSet", DeviceInfoUtils.getVmInstructionSet());
        jsonData.put("appInstallTime", DeviceInfoUtils.getFirstInstallTime(context));
        jsonData.put("appLastUpdateTime", DeviceInfoUtils.getLastUpdateTime(context));

        tempString = TimeZone.getDefault().getID();
        jsonData.put("timeZoneId", (tempString == null) ? "" : tempString);

        // venture starts as "ALL" and keeps that value if the lookup throws; a null return is put
        // unchanged.
        String venture = "ALL";
        try {
            venture = I18NMgt.getInstance(context).getEVNVenture();
        } catch (Throwable e) {
        }
        jsonData.put("venture", venture);

        // The whole payload travels as one serialized string under jsonData, not as separate
        // request parameters.
        JSONObject requestData = new JSONObject();
        requestData.put("jsonData", jsonData.toJSONString());
        this.setRequestParams(requestData);
    }
}
