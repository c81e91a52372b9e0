/*
 * Reads two boolean switches from the common_switch namespace of the config service. Each is
 * cached in a static Boolean the first time it is asked, so it stays fixed for the life of the
 * process. Both default to true when the key is absent or the service is missing; the
 * missing-service case is also logged and reported. Two helpers build a request string by
 * instantiating an ApiRequestHandler class by reflection, returning an empty string when it cannot
 * be instantiated.
 */
package com.zalnotra.android.orange;

import android.taobao.windvane.connect.api.ApiRequest;
import android.text.TextUtils;

import com.ali.ha.fulltrace.a_2;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;

import apirequest.ApiRequestHandler;

public final class CommonSwitchConfig {

    /**
     * A null value means the switch is not yet resolved; once set, its getter never reads the
     * service again.
     */
    private static Boolean mainTabFragmentUtOptimization = null;
    private static Boolean mtopStreamUpgrade = null;

    public static boolean isMainTabFragmentUtOptimization() {
        if (mainTabFragmentUtOptimization == null) {
            ConfigService configService;
            // If the lookup throws, the locator is initialised with the application and asked once
            // more. An exception on that second attempt is not caught and reaches the caller.
            try {
                configService = ServiceLocator.getService(ConfigService.class);
            } catch (Throwable e) {
                ServiceLocator.init(LazGlobal.application);
                configService = ServiceLocator.getService(ConfigService.class);
            }
            if (configService != null) {
                String switchMainTabFragmentUTOOStr = configService.resolveConfig(
                        "common_switch", "switch_main_tab_fragment_ut_optimization", "true");


                // Only the exact string true enables the switch, since the comparison is
                // case-sensitive; TRUE or 1 turn it off.
                mainTabFragmentUtOptimization = TextUtils.equals(switchMainTabFragmentUTOOStr, "true");

                MrvLogger.logDebug("CommonSwitchConfig", a_2.a("isMainTabFragmentUTOptimization: ").append(mainTabFragmentUtOptimization).toString());
            } else {
                mainTabFragmentUtOptimization = true;
                MrvLogger.logDebug("CommonSwitchConfig", a_2.a("configService = null, isMainTabFragmentUTOptimization: ").append(mainTabFragmentUtOptimization).toString());
                MrvLogger.reportTryCatch("CommonSwitchConfig", "CommonSwitchConfig.isMainTabFragmentUTOptimization",
                        "configService is null, isMainTabFragmentUTOptimization set default value true"
                );
            }
        }
        return mainTabFragmentUtOptimization;
    }

    public static boolean isMtopStreamUpgrade(){
        if (mtopStreamUpgrade == null) {
            ConfigService configService;
            try {
                configService = ServiceLocator.getService(ConfigService.class);
            } catch (Throwable e) {
                ServiceLocator.init(LazGlobal.application);
                configService = ServiceLocator.getService(ConfigService.class);
            }
            if (configService != null) {
                String switchMtopUpgradeStreamStr = configService.resolveConfig(
                        "common_switch", "swtich_mtop_stream_upgrade", "true");


                mtopStreamUpgrade = TextUtils.equals(switchMtopUpgradeStreamStr, "true");

                MrvLogger.logDebug("CommonSwitchConfig", a_2.a("isMtopStreamUpgrade: ").append(mtopStreamUpgrade).toString());
            } else {
                mtopStreamUpgrade = true;
                MrvLogger.logDebug("CommonSwitchConfig", a_2.a("configService = null, isMtopStreamUpgrade: ").append(mtopStreamUpgrade).toString());
                MrvLogger.reportTryCatch("lazandroid_compat", "CommonSwitchConfig.isMtopStreamUpgrade",
                        "configService is null, isMtopStreamUpgrade set default value true"
                );
            }
        }
        return mtopStreamUpgrade;

    }


    public static String requestDefault(android.taobao.windvane.connect.api.ApiRequest request) {
        try {
            Class<?> cls = apirequestimpl.DefaultApiRequestHandler.class;
            // newInstance throws InstantiationException or IllegalAccessException when the class
            // lacks an accessible no-argument constructor, and those give an empty string.
            // Exceptions thrown inside the handler still propagate.
            ApiRequestHandler handler = (apirequest.ApiRequestHandler) cls.newInstance();
            return handler.formatRequestDefault(request);
        } catch (InstantiationException | IllegalAccessException e) {
            return "";
        }
    }

    public static String request(android.taobao.windvane.connect.api.ApiRequest request, Class cls) {
        try {
            // The caller picks the handler class; a class that is not an ApiRequestHandler fails
            // the cast with an uncaught ClassCastException.
            ApiRequestHandler handler = (apirequest.ApiRequestHandler) cls.newInstance();
            return handler.formatRequest(request);
        } catch (InstantiationException | IllegalAccessException e) {
            return "";
        }
    }

}
