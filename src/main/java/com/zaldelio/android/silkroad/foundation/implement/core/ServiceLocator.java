package com.zaldelio.android.silkroad.foundation.implement.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.analytics.core.device.c_2;
import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zaldelio.android.silkroad.foundation.implement.config.EmergencyConfigService;
import com.zaldelio.android.silkroad.foundation.implement.storage.DefaultStorageProvider;
import com.zaldelio.android.silkroad.foundation.implement.trace.UtTraceReporter;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.zaldelio.android.silkroad.foundation.protocol.network.NetworkRequestTag;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.zaldelio.android.silkroad.foundation.protocol.trace.TraceService;

import java.util.HashMap;
import java.util.Set;

/**
 * {@code ServiceLocator} class is responsible for managing and providing access to various services
 * within the application. It acts as a central point for service initialization, registration, and retrieval.
 */
public final class ServiceLocator {

    /**
     * One static hub, so every caller shares the same service registry for the whole process.
     */
    private static final ThreadHub threadHub = new ThreadHub();
    /**
     * Interface name → implementation class name; both are loaded by reflection so this module
     * needs no compile-time link to them.
     */
    private static final HashMap externalServices = new HashMap<>();


    static {
        externalServices.put("com.zaldelio.android.silkroad.foundation.protocol.trade.IMRVTradeService", "com.alvavia.android.trade.core.service.MRVTradeServiceImpl");
        externalServices.put("com.zaldelio.android.silkroad.foundation.protocol.monitor.PriceMonitorService", "com.alvavia.android.compat.service.PriceMonitorServiceImpl");
    }

    public static <T> T getService(Class<T> cls) {
        // Lookups may come before init(Context); checkInit initializes lazily from the global
        // application.
        checkInit();
        return (T) threadHub.getExecutor().d(cls);
    }

    /**
     * Initializes the service components of the ServiceLocator.
     */
    public static void init(Context context) {
        try {
            // The flag is not synchronized, so two threads starting together may both run the
            // registration steps.
            if (initialized) {
                return;
            }
            final ConfigService configService = new EmergencyConfigService(context);
            // Registration order matters only in that every core service is in place before the
            // external services are loaded.
            threadHub.getExecutor().a(ConfigService.class, configService);

            final UtTraceReporter service = new UtTraceReporter();
            threadHub.getExecutor().a(TraceService.class, service);

            DefaultStorageProvider storageProvider = new DefaultStorageProvider();
            threadHub.getExecutor().a(StorageService.class, storageProvider);

            c_2 networkRequestTag = new c_2();
            threadHub.getExecutor().a(NetworkRequestTag.class, networkRequestTag);

            registerExternalServices();
            // This is set only when every step succeeds; after an exception the next checkInit
            // runs init again.
            initialized = true;

        } catch (Exception e) {
            // Errors are logged, never rethrown, so getService can return without any service
            // registered.
            a_2.f("AppPlatform", null, e);
        }
    }

    /**
     * Read by checkInit on every getService call.
     */
    static boolean initialized = false;

    /**
     * Checks if the ServiceLocator is initialized. If not, it initializes the ServiceLocator.
     * This method is essential for lazy initialization of the ServiceLocator.
     */
    static void checkInit() {
        if (!initialized) {
            // If the application is not yet set, the context can be null and the exception is
            // logged in init.
            init(LazGlobal.application);
            a_2.c("AppPlatform", "checkInit reInit");
        }
    }

    /**
     * Initializes the external service components of the ServiceLocator.
     * This method dynamically registers external services based on a predefined mapping.
     */
    private static void registerExternalServices() {
        // Each entry is loaded on its own, so a missing implementation class skips only that
        // service.
        for (String interfaceClz : (Set<String>) externalServices.keySet()) {
            try {
                String implClz = (String) externalServices.get(interfaceClz);
                if (!TextUtils.isEmpty(interfaceClz) && !TextUtils.isEmpty(implClz)) {
                    Object impl = null;
                    Class clz = Class.forName(interfaceClz);
                    Class implClass = Class.forName(implClz);
                    // The implementation needs a public no-argument constructor.
                    impl = implClass.newInstance();
                    threadHub.getExecutor().a(clz, impl);
                    a_2.c("AppPlatform", "initExternalService\n" + interfaceClz + "\n" + implClz);
                }
            } catch (Throwable th) {
                // Throwable is caught so linkage errors from class loading are also only logged.
                a_2.f("AppPlatform", null, th);
            }
        }
    }

}
