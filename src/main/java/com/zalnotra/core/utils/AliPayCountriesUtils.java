/*
 * Configures an Alipay security SDK instance and starts its token initialization.
 * updateContryConfig picks a gateway URL and a workspace id from the environment code, then
 * applies a Configuration built from them. initAPToken reports a status to the tracker and asks
 * the SDK to initialize a token keyed by the device utdid. updateCountryInfoWhenNotify runs these
 * two in that order, so the configuration is applied before the token request, and it logs any
 * exception instead of rethrowing it.
 */
package com.zalnotra.core.utils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alipay.alipaysecuritysdk.apdid.face.APSecuritySdk;
import com.alipay.alipaysecuritysdk.apdid.face.Configuration;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.ut.device.UTDevice;

import java.util.HashMap;

import tracking.AliPayTracker;

/**
 * ali pay utils
 */
public final class AliPayCountriesUtils {
    /**
     * update ali pay config
     * @param apSecuritySdk sdk
     * @param enviroment enviroment
     * @param appId appId
     */
    public static void updateContryConfig(APSecuritySdk apSecuritySdk, int enviroment, String appId) {
        // A null SDK makes this a no-op, and nothing is logged.
        if (apSecuritySdk == null) {
            return;
        }

        try {
            // The returned code is not used. Any exception raised along this chain lands in the
            // catch below and skips the configuration.
            I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();

            HashMap<String, String> configMap = new HashMap(4);
            String url = "https://imgs-de-gray.alipay.com/mgw.htm";
            String workspaceID = "default";
            // Environment 2 selects the pre URL and workspace pre. Environment 0 selects the URL
            // without a suffix. Any other value keeps the gray URL. The workspace stays default in
            // every case except 2.
            switch (enviroment) {
                case 2:
                    url = "https://imgs-de-pre.alipay.com/mgw.htm";
                    workspaceID = "pre";
                    break;
                case 0:
                    url = "https://imgs-de.alipay.com/mgw.htm";
                    break;
            }

            configMap.put("workspaceid", workspaceID);
            configMap.put("appid", appId);

            // The environment code is passed through as well. If the factory returns null, no
            // configuration is set and nothing is logged.
            Configuration configuration = Configuration.createConfiguration(url, enviroment, configMap, false,null);
            if (configuration != null) {
                apSecuritySdk.setConfiguration(configuration);
                AppLogger.info("AliPayCountriesUtils", "Alipay set configration");
            }
        } catch (Exception ex) {
            AppLogger.error("AliPayCountriesUtils", "init country config error:", ex);
        }
    }

    public static void initAPToken(APSecuritySdk apSecuritySdk,  APSecuritySdk.InitResultListener listener){
        HashMap<String,String> tokenParams = new HashMap<String,String>();
        // The utdid from the UT device library is sent under the tid key.
        tokenParams.put("tid", UTDevice.getUtdid(LazGlobal.application));

        // The status is reported before initToken runs, so it is recorded even if initToken
        // throws.
        AliPayTracker.reportStatus(1, 0);
        apSecuritySdk.initToken(tokenParams, listener);
    }

    public static void updateCountryInfoWhenNotify(String appId, APSecuritySdk securitySdk, int enviroment, APSecuritySdk.InitResultListener listener) {
        try{
            AliPayCountriesUtils.updateContryConfig(securitySdk, enviroment, appId);
            AliPayCountriesUtils.initAPToken(securitySdk,listener);
            AppLogger.debug("AliPayCountriesUtils", "update country info when notify");
        }catch(Exception e){
            AppLogger.error("AliPayCountriesUtils", "update country when notify:", e);
        }
    }
}
