/*
 * Sets up the Weex runtime once per process and tells callers when it is ready. initWeex moves a
 * shared status from idle to start to finish. On the way it builds the AliWeex adapters, adds
 * custom environment options, applies locale settings through initI18n, and registers built-in and
 * externally supplied modules and components. It also hooks a statistics listener and an Orange
 * config listener, then schedules a flush of the queued callbacks. That flush comes either from
 * the 3 s timer or, earlier, from the listener's JS-ready callback, whichever reaches
 * scheduleFlush first. Orange config also gates a one-time PrefetchX start and supplies the two
 * integer switches read by the getters.
 */
package com.zalnotra.android.weex;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.config.WVLocaleConfig;
import android.text.TextUtils;

import com.zalnotra.android.homepage.utils.BaseUtils;
import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.adapter.l_2;
import com.alibaba.android.prefetchx.PrefetchX;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.B;
import com.zalnotra.android.AppInfo;
import com.zalnotra.android.ad.core.weex.LazAdTrackingModule;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.wvweex.WxWvCompInfo;
import com.zalnotra.android.compat.wvweex.WxWvCompManager;
import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.rocket.UCCoreInitManager;
import com.zalnotra.android.rocket.interaction.weex.LazInteractionModule;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.android.share.api.weex.LazadaShareModule;
import com.zalnotra.android.splash.weex.LazResourceCacheWXModule;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.zalnotra.android.utils.LazLogger;
import com.zalnotra.android.videosdk.videoweex.LazVideoWeexCompactComponent;
import com.zalnotra.android.weex.adapter.LazWeexAdapter;
import com.zalnotra.android.weex.adapter.LazWeexExtensionAdapter;
import com.zalnotra.android.weex.interfaces.WeexOtherPluginRegistrarInterface;
import com.zalnotra.android.weex.module.LazadaApplicationModule;
import com.zalnotra.android.weex.module.LazadaEventBusModule;
import com.zalnotra.android.weex.module.LazadaLocationModule;
import com.zalnotra.android.weex.module.LazadaNavigationBarModule;
import com.zalnotra.android.weex.module.LazadaNavigatorModule;
import com.zalnotra.android.weex.module.LazadaTrackerModule;
import com.zalnotra.android.weex.module.LazadaUserModule;
import com.zalnotra.android.weex.module.LazadaUserTrackModule;
import com.zalnotra.android.weex.module.LazadaWeexOpenSysBrowser;
import com.zalnotra.android.weex.ui.mdcomponent.WVCameraComponent;
import com.zalnotra.android.weex.ui.mdcomponent.WXLACheckBox;
import com.zalnotra.android.weex.ui.mdcomponent.WXLAInput;
import com.zalnotra.android.weex.ui.mdcomponent.WXLALottieAnim;
import com.zalnotra.android.weex.ui.mdcomponent.WXLARadioButton;
import com.zalnotra.android.weex.ui.mdcomponent.WXLASwitch;
import com.zalnotra.android.weex.ui.mdcomponent.lottie.WXLottieComponent;
import com.zalnotra.android.weex.ui.mdmoudle.WXLAPicker;
import com.zalnotra.android.weex.utils.WeexEnvUtils;
import com.zalnotra.core.Config;
import com.ta.utdid2.device.UTDevice;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.g_2;
import com.taobao.tbliveweexvideo.TBLiveWeexVideoComponent;
import com.taobao.weex.IWXStatisticsListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LazadaWeexAndWindVaneInit {

    private static final String TAG = "weex-init";

    /**
     * When this field is non-null and B.a(i$c, id) returns true for a method's id, that method
     * hands its arguments to i$c.b, returns that result and skips its own body. Each anonymous
     * class below carries its own i$c with the same check.
     */
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    /**
     * The DebugReceiver built here is neither stored nor registered by this code.
     */
    public LazadaWeexAndWindVaneInit() {
        new DebugReceiver();
    }

    /**
     * Read only by registerWeexComponents during initWeex, so a registrar set after initWeex has
     * run adds nothing. The setter ignores null, so once set it can be replaced but not cleared.
     */
    private static WeexOtherPluginRegistrarInterface otherPluginRegistrar = null;

    public static void setOtherModuleWeexPluginRegistrar(WeexOtherPluginRegistrarInterface weexPluginRegistrar) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12788)) {
            patch.b(12788, new Object[]{weexPluginRegistrar});
            return;
        }
        if (weexPluginRegistrar != null) {
            otherPluginRegistrar = weexPluginRegistrar;
        }
    }

    /**
     * Set to true before the prefetch task is posted, so a later prefetchx_config update finds it
     * set and does not start PrefetchX again.
     */
    private static volatile boolean prefetchStarted = false;

    /** Pop-layer prefetch: starts PrefetchX through its Orange config listener (once per process). */
    public static void initPrefetchPoplayer(Application application) {
        registerOrangeListener(application);
    }

    /**
     * Listens to two namespaces, but the callback only acts on prefetchx_config; updates to
     * weex_adaper_url_intercept pass through with no effect. An exception while registering is
     * swallowed, so prefetch just stays off and the caller carries on.
     */
    public static final void registerOrangeListener(final Context context) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12804)) {
            patch.b(12804, new Object[]{context});
            return;
        }
        try {
            OrangeConfig.getInstance().registerListener(
                        new String[] {"prefetchx_config", "weex_adaper_url_intercept"},
                        new g_2() {
                                public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

                                @Override
                                public void onConfigUpdate(String module, boolean isForceCheckUpate){
                                    com.android.alibaba.ip.runtime.a_2 listenerPatch = i$c;
                                    if (listenerPatch != null && B.a(listenerPatch, 12771)) {
                                        listenerPatch.b(12771, new Object[]{this, module, new Boolean(isForceCheckUpate)});
                                        return;
                                    }
                                    try {
                                        String pxConfigKey = "prefetchx_config";
                                        if (pxConfigKey.equals(module)) {
                                            // The literal "default" also serves as the missing-key
                                            // marker. If data_json_mapping_url is absent or
                                            // literally "default", prefetch stays off but can
                                            // still start on a later update that supplies a real
                                            // value.
                                            final String domain
                                                = OrangeConfig.getInstance().getConfig(pxConfigKey, "data_json_mapping_url", "default");
                                            if (!prefetchStarted && !"default".equals(domain)) {
                                                prefetchStarted = true;
                                                // init and then syncPrepare run on TaskExecutor with
                                                // the context first given to registerOrangeListener,
                                                // so the config callback returns without waiting for
                                                // prefetch.
                                                TaskExecutor.execute(new Runnable() {
                                                    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

                                                    @Override
                                                    public void run() {
                                                        com.android.alibaba.ip.runtime.a_2 runPatch = i$c;
                                                        if (runPatch != null && B.a(runPatch, 12770)) {
                                                            runPatch.b(12770, new Object[]{this});
                                                            return;
                                                        }
                                                        PrefetchX.getInstance().init(context);
                                                        PrefetchX.getInstance().syncPrepare();
                                                    }
                                                });
                                            }
                                        }
                                    } catch (Exception e) {
                                        LazLogger.d(TAG, " init prefetchx error:", e);
                                    }
                                }
                       }
                );
        } catch (Exception e) {
        }
    }

    /**
     * Returns whatever UCCoreInitManager.LibraryPathResolver resolves; nothing here caches it.
     */
    public static String getLibLdPath() {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12786)) {
            return (String) patch.b(12786, new Object[0]);
        }
        return UCCoreInitManager.LibraryPathResolver.resolveLdLibraryPath();
    }

    /**
     * Reads enableWPK from the domain_trusted namespace with default "0". A missing key gives 0
     * and "1" gives 1. Any text Integer.parseInt rejects, such as "true", also gives 0.
     */
    public static final int getWPKByOrange() {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12792)) {
            return ((Number) patch.b(12792, new Object[0])).intValue();
        }
        String configKey = "enableWPK";
        String module = "domain_trusted";
        String defalutValue = "0";
        int retValue;
        String tmpWPK = OrangeConfig.getInstance().getConfig(module, configKey, defalutValue);
        try {
            retValue = Integer.parseInt(tmpWPK);
        } catch (Exception e) {
            retValue = 0;
        }
        return retValue;
    }

    /**
     * Same lookup for enableZCache3, but the default is "1". A missing key therefore gives 1,
     * while an unparseable value such as "on" falls back to 0, not to the default.
     */
    public static final int getZCache3ByOrange() {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12790)) {
            return ((Number) patch.b(12790, new Object[0])).intValue();
        }
        String configKey = "enableZCache3";
        String module = "domain_trusted";
        String defalutValue = "1";
        int retValue;
        String tmpZCache = OrangeConfig.getInstance().getConfig(module, configKey, defalutValue);
        try {
            retValue = Integer.parseInt(tmpZCache);
        } catch (Exception e) {
            retValue = 0;
        }
        return retValue;
    }

    /**
     * Built when the class is first loaded, so LazGlobal.application must already be set by then.
     */
    private static SharedPrefUtil splitWva =  new SharedPrefUtil(LazGlobal.application, "SP_WINDVNAE_ORANGE_CACHE");

    /**
     * These are the values stored in initStatus and passed to InitCallback.onResult, so callers
     * only ever see 0, 1 or 2.
     */
    static final int INIT_IDLE = 0;
    static final int INIT_START = 1;
    static final int INIT_FINISH = 2;

    /**
     * Each callback posts one weex_init success alarm. The duration is measured from startTime,
     * which is taken when this listener object is built during class initialization, not when
     * initWeex runs. For example, if the class loads at t and the JS framework is ready at t +
     * 1200 ms, e() reports weex_jsf_ready_duration 1200. Only e() touches init state.
     */
    private static final IWXStatisticsListener statisticsListener = new IWXStatisticsListener() {
        public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

        private long startTime = System.currentTimeMillis();
        @Override
        public void d() {
            com.android.alibaba.ip.runtime.a_2 patch = i$c;
            if (patch != null && B.a(patch, 12761)) {
                patch.b(12761, new Object[]{this});
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_jsf_start", System.currentTimeMillis() - startTime);
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void e() {
            com.android.alibaba.ip.runtime.a_2 patch = i$c;
            if (patch != null && B.a(patch, 12762)) {
                patch.b(12762, new Object[]{this});
                return;
            }
            LazLogger.e(TAG, "WeexJsFrameworkReady");
            // Asks for an immediate flush. If initWeex has already reached scheduleFlush(3000),
            // status is FINISH and this call does nothing; otherwise this path wins and the 3 s
            // timer is never posted.
            finishInit();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_jsf_ready_duration", System.currentTimeMillis() - startTime);
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void b() {
            com.android.alibaba.ip.runtime.a_2 patch = i$c;
            if (patch != null && B.a(patch, 12764)) {
                patch.b(12764, new Object[]{this});
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_first_screen_duration", System.currentTimeMillis() - startTime);
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void h() {
            com.android.alibaba.ip.runtime.a_2 patch = i$c;
            if (patch != null && B.a(patch, 12763)) {
                patch.b(12763, new Object[]{this});
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_first_view_duration", System.currentTimeMillis() - startTime);
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void g() {
            com.android.alibaba.ip.runtime.a_2 patch = i$c;
            if (patch != null && B.a(patch, 12760)) {
                patch.b(12760, new Object[]{this});
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_engine_init_duration", System.currentTimeMillis() - startTime);
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void f() {
            com.android.alibaba.ip.runtime.a_2 patch = i$c;
            if (patch != null && B.a(patch, 12766)) {
                patch.b(12766, new Object[]{this});
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_http_headers_received_duration", System.currentTimeMillis() - startTime);
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void a() {
            com.android.alibaba.ip.runtime.a_2 patch = i$c;
            if (patch != null && B.a(patch, 12765)) {
                patch.b(12765, new Object[]{this});
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_http_start_duration", System.currentTimeMillis() - startTime);
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void c() {
            com.android.alibaba.ip.runtime.a_2 patch = i$c;
            if (patch != null && B.a(patch, 12767)) {
                patch.b(12767, new Object[]{this});
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_engine_init_duration", System.currentTimeMillis() - startTime);
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }
    };

    /**
     * Moves IDLE to START in initWeex and START to FINISH in scheduleFlush; a failed setup in
     * initWeex moves it back to IDLE.
     */
    private static volatile Integer initStatus = INIT_IDLE;

    /**
     * Holds callbacks waiting for the final status; each is told once by flushPendingCallbacks and
     * then removed. CopyOnWriteArrayList lets initWeex add entries while a posted flush is
     * iterating.
     */
    private static CopyOnWriteArrayList<InitCallback> pendingCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Passes 0 so scheduleFlush posts the flush to the UI thread with no delay.
     */
    static void finishInit() {
        scheduleFlush(0);
    }

    static void flushPendingCallbacks() {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12811)) {
            patch.b(12811, new Object[0]);
            return;
        }
        // initStatus is read at flush time, not at queue time. After a normal setup queued
        // callbacks get FINISH (2); after the failure path they get IDLE (0). The loop walks a
        // snapshot of the list, which is then emptied.
        if (pendingCallbacks.size() > 0) {
            CopyOnWriteArrayList<InitCallback> callbacks = pendingCallbacks;
            for (InitCallback callback : callbacks) {
                callback.onResult(initStatus);
            }
            callbacks.clear();
        }
    }

    /**
     * Every non-null callback is told the status on entry and, unless init has finished, is queued
     * for one more call with the final status. Trace: the first call sees IDLE, so its callback
     * gets 0, is queued, and setup runs. A call made while status is START gets 1, is queued and
     * returns. A call after FINISH gets 2 once and is not queued.
     */
    public static final void initWeex(Application application, InitCallback callback) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12799)) {
            patch.b(12799, new Object[]{application, callback});
            return;
        }

        if (INIT_FINISH == initStatus) {
            if (callback != null) {
                callback.onResult(initStatus);
            }
            return;
        }

        if (callback != null) {
            callback.onResult(initStatus);
            pendingCallbacks.add(callback);
        }

        // A setup already under way will do the flush, so returning here keeps the registrations
        // below from running twice.
        if (INIT_START == initStatus) {
            return;
        }

        // Set before the setup block so any call that arrives during setup takes the START branch
        // above.
        initStatus = INIT_START;

        try {

            // The three adapters go on the builder, and its built config is passed to
            // initWithConfig before any environment option or registration below.
            AliWeex.a_2.a_3 builder = new AliWeex.a_2.a_3();
            builder.b(new LazWeexAdapter());
            builder.c(new LazWeexExtensionAdapter());
            builder.d(new l_2());

            AliWeex.getInstance().initWithConfig(application, builder.a());

            // These options carry the app's identity into the Weex environment; utdid is read from
            // the application, ttid from AppInfo.
            WXEnvironment.addCustomOptions("appName", Config.WEEX_APPNAME);
            WXEnvironment.addCustomOptions("appGroup", Config.WEEX_APP_GROUP);
            WXEnvironment.addCustomOptions("externalUserAgent", Config.WEEX_UA);
            WXEnvironment.addCustomOptions("utdid", UTDevice.getUtdid(application));
            WXEnvironment.addCustomOptions("ttid", AppInfo.ttid);

            // With false, initI18n only sets locale options and WeexEnvUtils state and never
            // reloads the engine in the middle of setup.
            initI18n(application, false);

            com.alibaba.aliweex.a_2.c();

            registerNukeWXServices();

            com.alibaba.android.bindingx.plugin.weex.a_2.e();

            // Weex pages refer to modules and components by these string names, so renaming one
            // breaks any page that uses the old name.
            WXSDKEngine.registerModule("navigator", LazadaNavigatorModule.class);
            WXSDKEngine.registerModule("navigationBar", LazadaNavigationBarModule.class);
            WXSDKEngine.registerModule("location", LazadaLocationModule.class);
            WXSDKEngine.registerModule("userTrack", LazadaUserTrackModule.class);
            WXSDKEngine.registerModule("latracker", LazadaTrackerModule.class);
            WXSDKEngine.registerModule("user", LazadaUserModule.class);
            WXSDKEngine.registerModule("eventBus", LazadaEventBusModule.class);

            WXSDKEngine.registerComponent("lainput", WXLAInput.class);
            // lapicker is registered as a module, while the other LA widgets around it are
            // components.
            WXSDKEngine.registerModule("lapicker", WXLAPicker.class);
            WXSDKEngine.registerComponent("laradiobutton", WXLARadioButton.class);
            WXSDKEngine.registerComponent("laswitch", WXLASwitch.class);
            WXSDKEngine.registerComponent("lacheckbox", WXLACheckBox.class);
            WXSDKEngine.registerComponent("lazLottieView", WXLALottieAnim.class);
            WXSDKEngine.registerComponent("lottie", WXLottieComponent.class);
            WXSDKEngine.registerModule("LAWXShareModule", LazadaShareModule.class);
            WXSDKEngine.registerModule("LAWXInteractionModule", LazInteractionModule.class);
            WXSDKEngine.registerModule("LazResourceLoader", LazResourceCacheWXModule.class);
            WXSDKEngine.registerModule("AdTrackingWXModule", LazAdTrackingModule.class);
            WXSDKEngine.registerModule("LazAppModule", LazadaApplicationModule.class);

            WXSDKEngine.registerModule("msweexJSServices", LazadaWeexOpenSysBrowser.class);
            WXSDKEngine.registerComponent("video", TBLiveWeexVideoComponent.class);

            WXSDKEngine.registerComponent("lavideo",  LazVideoWeexCompactComponent.class);

            WXSDKEngine.registerComponent("preview-camera", WVCameraComponent.class);

            // This listener's JS-ready callback can finish init before the 3 s timer set below.
            WXSDKManager.getInstance().registerStatisticsListener(statisticsListener);

            // Runs after all built-in registrations, so the plugin registrar and WxWvCompManager
            // entries are registered on top of them.
            registerWeexComponents();

            // initPrefetchPoplayer may already have added a listener; prefetchStarted keeps
            // PrefetchX from starting twice either way.
            registerOrangeListener(application);
            // Marks init finished at once and flushes queued callbacks after 3 s, whether or not
            // the JS framework ever reports ready. Any failure in the block before this skips
            // this line; the catch below resets the status to IDLE and tells queued callbacks.
            scheduleFlush(3000);

        } catch (Throwable e) {
            // Catching Throwable means even errors leave status at IDLE, so a later initWeex call
            // runs the whole setup again.
            LazLogger.e(TAG, "init weex error:" + e);
            initStatus = INIT_IDLE;
            flushPendingCallbacks();
        }
    }

    /**
     * Registers the optional plugin registrar first, then every WxWvCompManager module, then every
     * component. Each entry has its own try, so one failing class is logged and reported with its
     * key while the rest still register.
     */
    private static void registerWeexComponents() {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12800)) {
            patch.b(12800, new Object[0]);
            return;
        }

        if (otherPluginRegistrar != null) {
            otherPluginRegistrar.registerWeexPlugins();
        }

        List<WxWvCompInfo> moduleInfoList = WxWvCompManager.getInstance().getModuleInfos();
        for (WxWvCompInfo moduleInfo: moduleInfoList) {
            try {
                WXSDKEngine.registerModule(moduleInfo.key, moduleInfo.cls);
                String.format("register wx module:%s, bundle:%s", moduleInfo.key, moduleInfo.bundleName);
            } catch (Exception e) {
                LazLogger.d(TAG, "reg other modules error1！:", e);
                reportRegError("component name:" + moduleInfo.key + " error:" + e.getMessage());
            }
        }

        List<WxWvCompInfo> compInfoList = WxWvCompManager.getInstance().getComponentInfos();
        for (WxWvCompInfo compInfo : compInfoList) {
            try {
                WXSDKEngine.registerComponent(compInfo.key, compInfo.cls);
                String.format("register wx component:%s, bundle:%s", compInfo.key, compInfo.bundleName);
            } catch (Exception e) {
                LazLogger.d(TAG, "reg other modules error1！:", e);
                reportRegError("component name:" + compInfo.key + " error:" + e.getMessage());
            }
        }
    }

    /**
     * Sends one JS API error tagged regOtherWX under this class's name, carrying the failing key
     * and exception message.
     */
    private static void reportRegError(String error) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12802)) {
            patch.b(12802, new Object[]{"regOtherWX", error});
            return;
        }
        RocketAllLinkNodeMonitor.JSApiError jsApiError = new RocketAllLinkNodeMonitor.JSApiError("LazadaWeexAndWindVaneInit", "regOtherWX", error);
        RocketAllLinkNodeMonitor.reportJsApiError(jsApiError);
    }

    /**
     * Loads the module-service.js asset and registers it as nukeNormalService with an empty option
     * map. Any Throwable is swallowed, so a missing or unreadable asset leaves the service
     * unregistered without stopping initWeex.
     */
    private static void registerNukeWXServices(){
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12803)) {
            patch.b(12803, new Object[0]);
            return;
        }
        try {
            WXSDKEngine.registerService("nukeNormalService",
                    BaseUtils.readAssetCache(WXEnvironment.getApplication(), "module-service.js"), new HashMap<>(1));
        } catch (Throwable e) {

        }
    }

    /**
     * Returns at once; the work is done by InitInBackgroundTask on TaskExecutor.
     */
    public static final void initInBackground(final Application application) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12805)) {
            patch.b(12805, new Object[]{application});
            return;
        }
        TaskExecutor.execute(new InitInBackgroundTask(application));
    }

    /**
     * Pushes the current language tag and region code to Weex, and the same region code to the
     * WindVane locale, then prepares WeexEnvUtils. deviceId is set only when a Google advertising
     * id is available; otherwise any earlier value stays. Passing true also reloads the engine,
     * but only once it is initialized; before that it just sets the options.
     */
    public static final void initI18n(Context context, boolean reloadSDKEngine) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12796)) {
            patch.b(12796, new Object[]{context, new Boolean(reloadSDKEngine)});
            return;
        }

        I18NMgt mgt = I18NMgt.getInstance(context);

        mgt.getI18nJSONStr();

        WXEnvironment.addCustomOptions("_i18n_.language", mgt.getENVLanguage().getTag());
        WXEnvironment.addCustomOptions("_i18n_.regionID", mgt.getENVCountry().getCode());
        String gadId = DeviceIDTools.getGoogleAdid();
        if(!TextUtils.isEmpty(gadId)) {
            WXEnvironment.addCustomOptions("deviceId", gadId);
        }

        WVLocaleConfig.getInstance().setLocale(mgt.getENVCountry().getCode());

        initWeexUtils(context);

        if (reloadSDKEngine && WXSDKEngine.isInitialized()) {
            WXSDKEngine.reload();
        }
    }

    private static void initWeexUtils(Context context) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12797)) {
            patch.b(12797, new Object[]{context});
            return;
        }
        WeexEnvUtils.init(context);
    }

    /**
     * Status turns FINISH at once and only the flush is delayed. With 3000, a caller of initWeex
     * in the next 3 s gets 2 directly, while already queued callbacks wait for the timer. A second
     * call finds FINISH and returns, so whichever of the timer path or the JS-ready path arrives
     * first posts the only flush.
     */
    private static void scheduleFlush(int duration) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 12810)) {
            patch.b(12810, new Object[]{new Integer(duration)});
            return;
        }
        if (LazadaWeexAndWindVaneInit.initStatus.intValue() == INIT_FINISH) {
            return;
        }

        LazadaWeexAndWindVaneInit.initStatus = INIT_FINISH;
        // A positive duration delays the flush by that many milliseconds on the UI thread; 0 posts
        // it there without delay.
        if (duration > 0) {
            TaskExecutor.postUiDelayed(duration, new Runnable() {
                public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

                @Override
                public void run() {
                    com.android.alibaba.ip.runtime.a_2 runPatch = i$c;
                    if (runPatch != null && B.a(runPatch, 12773)) {
                        runPatch.b(12773, new Object[]{this});
                        return;
                    }
                    flushPendingCallbacks();
                }
            });
        } else {
            TaskExecutor.postUi(new Runnable() {
                public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

                @Override
                public void run() {
                    com.android.alibaba.ip.runtime.a_2 runPatch = i$c;
                    if (runPatch != null && B.a(runPatch, 12774)) {
                        runPatch.b(12774, new Object[]{this});
                        return;
                    }
                    flushPendingCallbacks();
                }
            });
        }
    }
}
