package com.zalnotra.android.lazadarocket;

import android.app.Application;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.Log;

import com.zalnotra.android.lazadarocket.impl.WVOtherPluginRegistrarInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's web container (WindVane): the web core, its own JS bridge plugins that name
 * themselves, the JS bridge plugins of the other modules (through their registrar), the web log. Each step runs once; the callbacks given to
 * initWindVane hear when it is ready (at once when it already is).
 */
public final class LazadaWebInit {
    private static final String TAG = "LazadaWebInit";

    /** Hears that the web container is ready. */
    public interface InitCallback {
        void initSuccessful();
    }

    /** Same as InitCallback, for the launcher's listeners. */
    public interface WebInitCallback extends InitCallback {
    }

    /**
     * These flags are written only under the class lock; volatile lets unlocked reads see the
     * latest value.
     */
    private static volatile boolean ucCoreInited;
    private static volatile boolean windVaneInited;
    private static volatile boolean afterInitDone;
    private static volatile WVOtherPluginRegistrarInterface otherModuleRegistrar;
    /**
     * Guarded by the class lock: read and changed only inside synchronized code.
     */
    private static final List<InitCallback> PENDING = new ArrayList<>();

    private LazadaWebInit() {
    }

    /** Chooses the web core: there is no UC core here, the system WebView is used. */
    public static synchronized void initUcCore(Application application) {
        // Re-entrant: initWindVane calls this while already holding the same class lock.
        if (ucCoreInited) {
            return;
        }
        WVUCWebView.setUseSystemWebView(true);
        ucCoreInited = true;
        Log.i(TAG, "web core: system WebView");
    }

    private static volatile com.zalnotra.android.utils.SharedPrefUtil sspInstance;

    /** The preferences the web container's Orange switches are copied into (read before Orange is ready). */
    public static com.zalnotra.android.utils.SharedPrefUtil getSsp() {
        // Double-checked on the volatile field, so only one SharedPrefUtil is ever built.
        if (sspInstance == null) {
            synchronized (LazadaWebInit.class) {
                if (sspInstance == null) {
                    sspInstance = new com.zalnotra.android.utils.SharedPrefUtil(com.zalnotra.android.common.LazGlobal.application, "SP_WINDVNAE_ORANGE_CACHE");
                }
            }
        }
        return sspInstance;
    }

    /** Orange domain_trusted/EnableMultiProcess; 0 when absent or not a number. */
    public static int getMultiProcessByOrange() {
        try {
            // A value that is not an integer, e.g. "true", throws NumberFormatException and gives
            // 0; the catch also covers Orange not being ready.
            return Integer.parseInt(com.taobao.orange.OrangeConfig.getInstance().getConfig("domain_trusted", "EnableMultiProcess", "0"));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Orange domain_trusted/enableWPK (the web crash collector); 0 when absent. */
    public static int getWPKByOrange() {
        try {
            // As above: absent gives "0", a non-number or an Orange failure gives 0.
            return Integer.parseInt(com.taobao.orange.OrangeConfig.getInstance().getConfig("domain_trusted", "enableWPK", "0"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Called after the trusted-domain lists change. This class caches nothing built from those
     * lists, so the change is only logged.
     */
    public static void reinitHttpsScheme() {
        Log.i(TAG, "trusted domain lists updated");
    }

    public static void setOtherModuleWVPluginRegistrar(WVOtherPluginRegistrarInterface registrar) {
        otherModuleRegistrar = registrar;
    }

    /** Starts WindVane once and tells the callback when it is ready. */
    public static void initWindVane(Application application, InitCallback callback) {
        // Callbacks are collected under the lock but called after it is released, so a callback
        // may call back into this class or take other locks.
        List<InitCallback> toNotify = new ArrayList<>();
        synchronized (LazadaWebInit.class) {
            // A null callback is skipped; the call still starts WindVane.
            if (callback != null) {
                PENDING.add(callback);
            }
            // Once WindVane is ready, a later call only notifies its own callback, at once.
            if (!windVaneInited) {
                // The web core is chosen before any plugin is registered.
                initUcCore(application);
                android.taobao.windvane.extra.jsbridge.JsBridgeUtils.registerPlugins();
                WVPluginManager.registerPlugin(com.zalnotra.android.lazadarocket.jsapi.lazadaLogPlugin.NAME,
                        com.zalnotra.android.lazadarocket.jsapi.lazadaLogPlugin.class);
                WVPluginManager.registerPlugin(com.zalnotra.android.lazadarocket.jsapi.LazadaPaymentWVPlugin.PLUGIN_NAME,
                        com.zalnotra.android.lazadarocket.jsapi.LazadaPaymentWVPlugin.class);
                WVPluginManager.registerPlugin(com.zalnotra.android.lazadarocket.jsapi.LazadaOpenSysBrowser.NAME,
                        com.zalnotra.android.lazadarocket.jsapi.LazadaOpenSysBrowser.class);
                WVPluginManager.registerPlugin(com.zalnotra.android.lazadarocket.jsapi.LazVideoShootWVPlugin.NAME,
                        com.zalnotra.android.lazadarocket.jsapi.LazVideoShootWVPlugin.class);
                WVPluginManager.registerPlugin(com.zalnotra.android.share.api.windvane.LazadaShareMVPlugin.PLUGIN_NAME,
                        com.zalnotra.android.share.api.windvane.LazadaShareMVPlugin.class);
                WVPluginManager.registerPlugin(com.zalnotra.android.ad.core.windvane.LazAdTrackingMVPlugin.PLUGIN_NAME,
                        com.zalnotra.android.ad.core.windvane.LazAdTrackingMVPlugin.class);
                // The container's other plugins go under the name each one reports its errors with, the
                // name that the plugins above report theirs with too.
                WVPluginManager.registerPlugin("LANavigator", com.zalnotra.android.lazadarocket.jsapi.LazadaNavigationWVPlugin.class);
                WVPluginManager.registerPlugin("LANavigationBar", com.zalnotra.android.lazadarocket.jsapi.LazadaNavigatorbarWVPlugin.class);
                WVPluginManager.registerPlugin("LAWVUserInfo", com.zalnotra.android.lazadarocket.jsapi.LazadaUserWVPlugin.class);
                WVPluginManager.registerPlugin("LAWVImage", com.zalnotra.android.lazadarocket.jsapi.LazadaDownLoadWVPlugin.class);
                WVPluginManager.registerPlugin("LAPDPReviewWVPlugin", com.zalnotra.android.lazadarocket.jsapi.LazadaPdpPlugin.class);
                WVPluginManager.registerPlugin("LAPrefetchWVPlugin", com.zalnotra.android.lazadarocket.jsapi.LazadaPrefetchWVPlugin.class);
                WVPluginManager.registerPlugin("LAAjustTrack", com.zalnotra.android.lazadarocket.jsapi.LazadaTrackerMVPlugin.class);
                WVPluginManager.registerPlugin("LAWVWalletEventHandler", com.zalnotra.android.lazadarocket.jsapi.LazadaWalletMVPlugin.class);
                WVPluginManager.registerPlugin("LAWVEvent", com.zalnotra.android.lazadarocket.jsapi.LzdFireEventWVPlugin.class);
                WVPluginManager.registerPlugin("LACustomWVPlugin", com.zalnotra.android.lazadarocket.jsapi.LazadaCustomWVPlugin.class);
                WVPluginManager.registerPlugin("LAWVWalletPhotoModule", com.zalnotra.android.lazadarocket.jsapi.LAWVWalletPhotoPlugin.class);
                WVPluginManager.registerPlugin(com.zalnotra.android.lazadarocket.jsapi.WVScreenRecorderPlugin.PUBLIC_KEY,
                        com.zalnotra.android.lazadarocket.jsapi.WVScreenRecorderPlugin.class);
                // Read once into a local, as the volatile field can change between check and use.
                // A registrar set after the first initWindVane is never called.
                WVOtherPluginRegistrarInterface registrar = otherModuleRegistrar;
                if (registrar != null) {
                    registrar.registerWVPlugins();
                }
                // Set only after every registration returns; if one throws, the exception reaches
                // the caller, the flag stays false and the callback stays in PENDING, to be
                // notified by the next successful call.
                windVaneInited = true;
                Log.i(TAG, "WindVane ready");
            }
            // Cleared as it is copied, so each callback is called once.
            toNotify.addAll(PENDING);
            PENDING.clear();
        }
        for (InitCallback c : toNotify) {
            c.initSuccessful();
        }
    }

    /** The steps that follow the start of WindVane (run once). */
    public static synchronized void afterInit() {
        // Checked and set under the class lock, so the steps run once even with racing callers.
        if (afterInitDone) {
            return;
        }
        afterInitDone = true;
        Log.i(TAG, "after init");
    }

    /** Prepares the in-app survey pages: they are web pages, nothing more to load here. */
    public static void initSurvey() {
    }

    /** The web container's log: it already goes to the app log here. */
    public static void initTaoLog() {
    }
}
