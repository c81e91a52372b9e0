/*
 * Start-up sequence for the Rocket container. It registers a new RocketConfigImpl, logs an
 * idle-run event, starts pre-hot and asks for PHA data from the network. If the remote key
 * "preload_mainifest_list" is set, it also queues a manifest preload. It then sets up A/B tests
 * and runs onStart and onStop on the WebView handle, if there is one. The config has to be
 * registered first, because the steps after it query the container.
 */
package com.zalnotra.android.alirocket.task;

import android.app.Application;
import android.text.TextUtils;

import com.ali.ha.fulltrace.FullTraceLogger;
import com.zalnotra.android.alirocket.impl.RocketConfigImpl;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.abtest.RocketContainerEvoUtils;
import com.zalnotra.android.rocket.interfaces.IRocketLifecycle;
import com.zalnotra.android.rocket.performance.PreHotHelper;
import com.zalnotra.android.threadpool.TaskExecutor;

public final class RocketTaskHelper {
    public static void init() {
        try {
            RocketContainer instance = RocketContainer.getInstance();
            RocketConfigImpl rocketConfigImpl = new RocketConfigImpl();
            instance.getClass();
            // Later steps, including PreHotHelper, read their switches through the container, so
            // the config has to be in place before they run.
            RocketContainer.persistConfig(rocketConfigImpl);
            PreHotHelper.getInstance().trackEvent("idle_run", null, null);
            RocketContainer.getInstance().getClass();
            PreHotHelper.getInstance().startPreHot();
            RocketContainer.getInstance().getPHADataFromNetWhenIdle();
            Application application = LazGlobal.application;
            String string = RemoteConfigSys.getInstance().getString("lazpha", "preload_mainifest_list", "");
            if (!TextUtils.isEmpty(string)) {
                // The preload runs on the pool, and init continues without waiting for it.
                TaskExecutor.executeOnPool((byte) 1, new PreloadManifestTask(application, string));
            }
            RocketContainerEvoUtils.initAbTests();
            IRocketLifecycle iRocketWebViewHandle = RocketContainer.getInstance().getRocketWebViewHandle();
            FullTraceLogger.log("RocketTaskHelper", "init,iRocketWebViewHandle:" + iRocketWebViewHandle);
            // The handle can be null when no WebView handle has been registered, so the lifecycle
            // calls are skipped.
            if (iRocketWebViewHandle != null) {
                iRocketWebViewHandle.onStart();
                iRocketWebViewHandle.onStop();
            }
        } catch (Exception e) {
        }
    }
}
