/*
 * Process-wide singleton that holds the web container's pluggable parts: config, client, web view
 * handle, log config and web view intercept handler. None is created here; outside code sets each
 * through its setter, and each getter returns null until then. initWeb, enableWVJsBridge and
 * initPha act through the web view handle and fall back to doing nothing, or to returning true,
 * when it is absent. persistConfig copies three switches from a config into the "web" shared
 * preferences, and getPHADataFromNetWhenIdle hands off to the PHA manifest helper.
 */
package com.zalnotra.android.rocket;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ali.ha.fulltrace.FullTraceLogger;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.alirocket.impl.RocketConfigImpl;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.rocket.interfaces.IRocketClient;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;
import com.zalnotra.android.rocket.interfaces.IRocketLogConfig;
import com.zalnotra.android.rocket.interfaces.IRocketWebViewHandle;
import com.zalnotra.android.rocket.interfaces.IWebViewInterceptHandler;
import com.zalnotra.android.rocket.pha.impl.RocketPhaManifestHelper;

public class RocketContainer {

    private IRocketConfig config;
    private IRocketClient client;
    private IRocketWebViewHandle webViewHandle;
    private IRocketLogConfig logConfig;
    private IWebViewInterceptHandler interceptHandler;

    private static volatile RocketContainer instance;

    /**
     * Double-checked locking: the outer check skips the lock once built, the inner one keeps two
     * threads that both saw null from making two instances; volatile makes the finished object
     * visible to other threads.
     */
    public static RocketContainer getInstance() {
        if (instance == null) {
            synchronized (RocketContainer.class) {
                if (instance == null) {
                    instance = new RocketContainer();
                }
            }
        }

        return instance;
    }

    public IRocketConfig getRocketConfig() {
        return config;
    }

    public void setConfig(@NonNull IRocketConfig config) {
        // @NonNull is only an annotation; a null is still stored, after a warning when logging is
        // on.
        if (config == null && FullTraceLogger.isLogEnabled()) {
            FullTraceLogger.warn("RocketContainer", "setConfig,config is null");
        }
        this.config = config;
    }

    public static void persistConfig(@NonNull RocketConfigImpl rocketConfig) {
        boolean isEnableRocket = rocketConfig.isRocketEnabled();
        boolean isEnableRocketH5 = rocketConfig.isPreRenderEnabled();
        boolean isEnableRocketH5ColdBoot = rocketConfig.isRocketH5ColdBootEnabled();
        FullTraceLogger.info("RocketContainer", "persistConfig,isEnableRocket:" + isEnableRocket + ",isEnableRocketH5:" + isEnableRocketH5 + ",isEnableRocketH5ColdBoot:" + isEnableRocketH5ColdBoot);
        // Needs LazGlobal.application set. Mode 0 is MODE_PRIVATE; apply updates memory at once
        // and writes to disk in the background.
        LazGlobal.application.getSharedPreferences("web", 0).edit().putBoolean("isEnableRocket", isEnableRocket).
                putBoolean("isEnableRocketH5", isEnableRocketH5).
                putBoolean("isEnableRocketH5ColdBoot", isEnableRocketH5ColdBoot).
                apply();
    }

    public IRocketClient getRocketClient() {
        return client;
    }

    public void setRocketClient(IRocketClient client) {
        this.client = client;
    }

    public final void initWeb(IRocketWebViewHandle.WebViewCallback webViewCallback) {
        if (FullTraceLogger.isLogEnabled()) {
            FullTraceLogger.debug("RocketContainer", "initWeb");
        }
        // Each getRocketWebViewHandle call logs a stack-traced warning when the handle is null and
        // logging is on.
        if (getRocketWebViewHandle() != null) {
            getRocketWebViewHandle().setCallback(webViewCallback);
        }
    }

    public final boolean enableWVJsBridge(Activity activity, String url) {
        if (FullTraceLogger.isLogEnabled()) {
            FullTraceLogger.debug("RocketContainer", UtTrackHelper.startBuilder("setWVJsBridgeEnable,getRocketWebViewHandle():").append(getRocketWebViewHandle()).toString());
        }
        // Without a handle this returns true; otherwise handleUrl decides.
        if (getRocketWebViewHandle() != null) {
            return getRocketWebViewHandle().handleUrl(activity, url);
        }
        return true;
    }

    public IRocketWebViewHandle getRocketWebViewHandle() {
        if (webViewHandle == null && FullTraceLogger.isLogEnabled()) {
            // The Throwable is never thrown; it only captures the stack of whoever asked while no
            // handle was set.
            FullTraceLogger.warn("RocketContainer", UtTrackHelper.startBuilder("getRocketWebViewHandle,mRocketWebViewHandle is null-").append(Log.getStackTraceString(new Throwable("getRocketWebViewHandle"))).toString());
        }
        return webViewHandle;
    }

    public void setRocketWebViewHandler(@NonNull IRocketWebViewHandle webViewHandler) {
        // The field is assigned before the null check, so passing null clears an earlier handle.
        this.webViewHandle = webViewHandler;
        if (webViewHandler == null && FullTraceLogger.isLogEnabled()) {
            FullTraceLogger.warn("RocketContainer", UtTrackHelper.startBuilder("setRocketWebViewHandler,mRocketWebViewHandle is null-").append(Log.getStackTraceString(new Throwable("setRocketWebViewHandler"))).toString());
        }
    }

    public void getPHADataFromNetWhenIdle() {
        RocketPhaManifestHelper.syncManifest();
    }

    /**
     * Starts the PHA container through the web view handle (its reload sets PHA up once); nothing
     * happens before a handle is set.
     */
    public void initPha() {
        if (getRocketWebViewHandle() != null) {
            getRocketWebViewHandle().reload();
        }
    }

    public IRocketLogConfig getLogConfig() {
        return logConfig;
    }

    public void setLogConfig(@NonNull IRocketLogConfig rocketLogConfig) {
        // Logged at warn level on every set, not only on null.
        this.logConfig = rocketLogConfig;
        if (FullTraceLogger.isLogEnabled()) {
            FullTraceLogger.warn("RocketContainer", UtTrackHelper.startBuilder("setLogConfig,mLogConfig:").append(this.logConfig).toString());
        }
    }

    public void setWebViewInterceptHandler(@NonNull IWebViewInterceptHandler iWebViewInterceptHandler) {
        // Unlike setConfig and setRocketWebViewHandler, a null here is stored with no warning.
        interceptHandler = iWebViewInterceptHandler;
    }

    public IWebViewInterceptHandler getWebViewInterceptHandle() {
        return interceptHandler;
    }
}
