/*
 * Wires the PopLayer base class to this app. The constructor hands it a face adapter, three config
 * adapters (types 2, 1 and 3, each reading its own namespace) and a layer manager. setup registers
 * logging, multi-process, AB-test, interceptor, tracking and JS bridge plugins, then calls the
 * base setup. The base class calls back through the overridden hooks: isValidConfigWithReason
 * filters each config item by user, device level, position and AB test, and isValidActivity
 * filters pages. A LazPositionMgr built in setup supplies the time zone and position check and is
 * told about country changes, while the nested plugin serves JavaScript actions from web pop
 * views.
 */
package com.zalnotra.android.poplayer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.j_2;
import android.taobao.windvane.jsbridge.m_2;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.adapterapi.AdapterApiManager;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.norm.IABTestAdapter;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.alibaba.poplayerconsole.debug.PopLayerDebugManager;
import com.zalnotra.activities.ActivityContextTask;
import com.zalnotra.android.poplayer.info.OrangeConfigManager;
import com.zalnotra.android.poplayer.interceptor.EntranceRewriteInterceptor;
import com.zalnotra.android.poplayer.interceptor.RocketConfigInterceptor;
import com.zalnotra.android.poplayer.track.LazTrackAdapter;
import com.zalnotra.android.poplayer.track.LazTrackConfigManager;
import com.zalnotra.android.poplayer.track.LazTrackMonitorAdapter;
import com.zalnotra.android.poplayer.view.PopLayerGlobalWVPlugin;
import com.zalnotra.android.poplayer.view.info.PopBindInfoManager;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zaldelio.android.R;
import com.taobao.application.common.IAppPreferences;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.animate.GifImage;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Entrance Class to PopLayer.
 */
public final class LazPopLayer extends PopLayer implements LazPositionMgr.PositionCallback {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Created in setup; until then it is null and isValidConfigWithReason skips the position
     * check.
     */
    private LazPositionMgr positionManager;

    /**
     * Process-wide guard shared by all instances: the first setup call flips it to true, so later
     * calls return after recreating positionManager but before registering adapters and plugins
     * again.
     */
    private static final AtomicBoolean setupStarted = new AtomicBoolean(false);

    public LazPopLayer() {
        // Types 1, 2 and 3 mark which config set each namespace adapter feeds; OrangeConfigAdapter
        // treats only type 2 specially, fetching the observer config-set key for it.
        super(new LazFaceAdapter(),
                new OrangeConfigAdapter(2, "lazada_android_poplayer"),
                new OrangeConfigAdapter(1, "lazada_android_poplayer_app"),
                new OrangeConfigAdapter(3, "lazada_android_poplayer_view"),
                LazLayerMgrAdapter.getInstance()
        );
        switchTrackLogMode(true);
    }

    /**
     * define actual situations that a config item is enable or disable.
     * checks the userId and deviceLevel from the extra data, the venture and the AB test.
     *
     * @param config Pop config item.
     * @return Whether the config is valid.
     */
    @Override
    public Pair<Boolean, String> isValidConfigWithReason(BaseConfigItem config) {
        // A null item is rejected with reason "common"; each reason string returned below names
        // the first check that failed.
        if (null == config) {
            return new Pair(false, "common");
        }
        boolean matchResult = true;
        // With no extra data every check is skipped, including position and AB test, so the item
        // counts as valid.
        if (null == config.extra) {
            return new Pair(true, "");
        }
        JSONObject extraData = null;
        // A parse failure is only logged and leaves extraData null, so the user and device checks
        // are skipped while the position and AB checks still run, the AB adapter then receiving
        // null.
        try {
            extraData = JSON.parseObject(config.extra);
        } catch (Throwable t) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "TBPopLayer.isValidConfig.extra.parse.error", t);
        }
        //check user
        if (extraData != null) {
            try {
                String userId = extraData.getString("userId");
                // An empty or absent userId means no user restriction; otherwise the logged-in id
                // must equal it, so a logged-out user with an empty id never matches a targeted
                // item.
                if (!TextUtils.isEmpty(userId)) {
                    String myUserId = LazAccountProvider.getInstance().getId();
                    matchResult = (!TextUtils.isEmpty(myUserId) && myUserId.equals(userId)) ;
                    // The result is logged for every targeted item, pass or fail, before a
                    // mismatch returns.
                    com.alibaba.poplayer.utils.MtopProvider.trackCommonError("triggerEvent", config.uuid, "config{%s} userId check result is " + matchResult);
                    if (!matchResult) {
                        return new Pair(false, "userId");
                    }
                }
            } catch (Throwable t) {
                // Errors in the user check are logged and swallowed rather than rejecting the item
                // on their own.
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "TBPopLayer.isValidConfig.compareUserId.error", t);
            }
        }

        //check deviceLevel
        if (extraData != null) {
            try {
                String deviceLevel = extraData.getString("enableDeviceLevel");
                if (!TextUtils.isEmpty(deviceLevel)) {
                    //this means enableDeviceLevel set
                    //"high" needs saved level 0, "middle" needs saved level 0 or 1
                    IAppPreferences prefs = com.taobao.application.common.e_2.e();
                    int savedDeviceLevel = prefs.getInt("deviceLevel");
                    // Example: "middle" with a saved level of 2 fails with reason deviceLevel,
                    // while any value other than "high" or "middle" passes on every device.
                    switch (deviceLevel) {
                        case "high":
                            matchResult = (savedDeviceLevel == 0);
                            break;
                        case "middle":
                            matchResult = (savedDeviceLevel == 0 || savedDeviceLevel == 1);
                            break;
                        default:
                            matchResult = true;
                            break;
                    }
                    com.alibaba.poplayer.utils.MtopProvider.trackCommonError("triggerEvent", config.uuid, "config{%s} enableDeviceLevel check result is " + matchResult);
                    if (!matchResult) {
                        return new Pair(false, "deviceLevel");
                    }
                }
            } catch (Throwable t) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "TBPopLayer.isValidConfig.enableDeviceLevel.error", t);
            }
        }

        //check position
        try {
            // Runs even when extraData is null, since the manager is given the whole config item
            // rather than the parsed extra.
            if (positionManager != null) {
                matchResult = positionManager.isValidConfig(config);
            }
            com.alibaba.poplayer.utils.MtopProvider.logInfo("config{%s}'s venture is invalid{%s}", config.uuid, matchResult);
            if (!matchResult) {
                return new Pair(false, "venture");
            }
        } catch (Throwable t) {
            // A throwing position check is logged and ignored, keeping the earlier match result.
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "LazPopLayer.isValidConfig.comparePosition.error the config: " + JSON.toJSONString(config), t);
        }

        int configFlag = com.alibaba.poplayer.trigger.config.manager.a_2.b;

        //check ab test
        try {
            // Reset first so that a missing AB adapter, or one that throws, lets the item pass.
            matchResult = true;
            IABTestAdapter adapter = AdapterApiManager.getInstance().getABTestAdapter();
            if (adapter != null) {
                matchResult = adapter.matchForABTest(extraData);
            }
        } catch (Throwable t) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "ConfigUtils.matchForABTest.error.", t);
        }
        if (!matchResult) {
            return new Pair(false, "notMatchAB");
        }
        return new Pair(true, "");
    }

    @Override
    public void setup(final Application application) {
        // Runs before the once-only guard, so even a repeated setup call leaves a fresh manager
        // wired to this instance.
        positionManager = new LazPositionMgr(application);
        positionManager.setCallback(this);
        try {
            // getAndSet makes the registration block below run once per process, even when setup
            // is called from several threads.
            if (setupStarted.getAndSet(true)) {
                return;
            }
            // Adapters and interceptors go into the shared AdapterApiManager before super.setup,
            // so they are already in place when the base setup runs.
            registerLogAdapter(new LazLogAdapter());
            AdapterApiManager.getInstance().setMultiProcessAdapter(LazMultiProcessAdapter.MultiProcessAdapterHolder.instance);
            AdapterApiManager.getInstance().setABTestAdapter(LazPopABTestAdapter.InstanceHolder.INSTANCE);
            AdapterApiManager.getInstance().addInterceptor(new RocketConfigInterceptor());
            AdapterApiManager.getInstance().addInterceptor(new EntranceRewriteInterceptor());
            try {
                positionManager = new LazPositionMgr(application);
                positionManager.setCallback(this);
            } catch (Throwable t) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "TBPopLayer.setup.TBPositionMgr", t);
            }
            com.alibaba.poplayer.track.c_2.a().c(new LazTrackAdapter());
            com.alibaba.poplayer.track.a_2.b().c(new LazTrackMonitorAdapter());
            OrangeConfig.getInstance().registerListener(new String[]{"poplayer_page_manager"}, new LazPageControlConfigListener(), true);
            // The base setup runs after the adapters, trackers and listeners above are registered
            // and before the JS plugins, mock state and time zone below.
            super.setup(application);
            try {
                // Each plugin is registered under the name that page scripts call; one failure
                // skips the remaining registrations in this block but not the rest of setup.
                WVPluginManager.f("WVLazPopLayer", WVLazPopLayerPlugin.class);
                WVPluginManager.f("PopLayerWindvaneModule", PopLayerGlobalWVPlugin.class);
                WVPluginManager.f("WVPopLayerManager",  PopLayerDebugManager.class);
            } catch (Throwable t) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "TBPopLayer.setup.registerPlugin.fail", t);
            }
            try {
                // Restores persisted mock state: when persistent mocking is on, the saved mock
                // data, constraint flag, time-travel seconds and params are applied again, and
                // with debugEnabled a task is posted to the main looper after 3000 ms.
                PopLayerMockManager.g().c();
                if (PopLayerMockManager.g().isPersistentMocking()) {
                    PopLayerMockManager.g().setMock(true,
                            PopLayerMockManager.g().getPersistentMockData(), true,
                            PopLayerMockManager.g().isConstraintMocking(),
                            PopLayerMockManager.g().getTimeTravelSec(),
                            PopLayerMockManager.g().getMockParamData());
                    if (com.alibaba.poplayer.utils.MtopProvider.debugEnabled) {
                        Handler persistentHandler = new Handler(Looper.getMainLooper());
                        persistentHandler.postDelayed(new ActivityContextTask(application, 1), 3000);
                    }
                }
            } catch (Throwable t) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "TBPopLayer.setup.PopLayerMockManager.startMock.error. error=", t);
            }
            try {
                // Registers WVJSAPIPageAuth with the JS bridge; a failure is only logged.
                j_2.d(new WVJSAPIPageAuth());
            } catch (Throwable t) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "TBPopLayer.setup.handlerApiAuthCheck.error.", t);
            }
            registerPopLayerViewAdapter(new com.google.android.gms.internal.icing.b_2());
            // LazAccsPopLayerService is also started from onFirstTimeObserverConfigReady, so it
            // can be started from either place.
            if (com.alibaba.poplayer.utils.a_2.a().b()) {
                LazAccsPopLayerService.start(PopLayer.getReference().getApp());
            }
            // Time zone and country come from positionManager, so these steps need the instance
            // built above; onCountryChanged(false) runs once here at startup.
            setTimeZoneFromGMT(positionManager.getTimeZone());
            positionManager.onCountryChanged(false);
            LazTrackConfigManager trackConfigManager = LazTrackConfigManager.getInstance();
            // Stores the device UTDID in the shared track config singleton for later track events.
            trackConfigManager.UTDID = UTDevice.getUtdid(getApp());
            com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("sdkLifeCycle", "", "PopLayer.version{%s}.setup.success.debug{%s}",
                    getVersion(), com.alibaba.poplayer.utils.MtopProvider.debugEnabled);
        } catch (Throwable t) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "LazPopLayer.setup()", t);
        } finally {
            // The finally keeps the guard set even when setup throws, so a later call does not
            // retry a failed setup.
            setupStarted.set(true);
        }
    }

    @Override
    protected String onGenarateAdapterVersion() {
        String adapterVerions = "";
        // The resource is looked up by name at run time; when it is missing, getIdentifier returns
        // 0 and getString throws, which is logged, and the empty string is returned.
        try {
            int versionId = getApp().getResources().getIdentifier("poplayer_adapter_version", "string", getApp().getPackageName());
            adapterVerions = getApp().getResources().getString(versionId);
        } catch (Throwable t) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "TBPopLayer.setup.adapter_version.error", t);
        }
        return adapterVerions;
    }

    /**
     * define if a page can trigger the pop layer.
     *
     * @param activity the activity.
     * @return the result.
     */
    @Override
    public boolean isValidActivity(Activity activity) {
        // The blocklist from OrangeConfigManager is matched against the exact fully qualified
        // class name; a null activity skips the list and, not being an ActivityGroup, is accepted.
        if (activity != null) {
            String activityClassName = activity.getClass().getName();
            java.util.List<String> activities = OrangeConfigManager.getInstance().getInValidActivities();
            for (String ele : activities) {
                if (ele.equals(activityClassName)) {
                    return false;
                }
            }
        }
        // Any ActivityGroup is rejected, even when its class is not listed.
        if (activity instanceof ActivityGroup) {
            return false;
        }
        return true;
    }

    @Override
    public void onFirstTimeObserverConfigReady() {
        // The base handling runs first, and the push service then starts only when
        // PopLayer.isSetup() reports true.
        super.onFirstTimeObserverConfigReady();
        if (PopLayer.isSetup()) {
            LazAccsPopLayerService.start(PopLayer.getReference().getApp());
        }
    }

    @Override
    public void onPageClean(Activity activity) {
        //clean the info cache
        super.onPageClean(activity);
        // Runs after the base class cleans the page and drops the bind info kept under the key
        // that InternalTriggerController.h(activity) returns.
        PopBindInfoManager.instance().cleanInfo(InternalTriggerController.h(activity));
    }

    /**
     * Each handled action answers through the callback and returns true; bad input answers with an
     * error message and returns false, and unknown actions or any thrown error fall through to
     * callback.c() and false.
     */
    public static class WVLazPopLayerPlugin extends android.taobao.windvane.jsbridge.b_2 {
        @Override
        public boolean execute(String action, String params, WVCallBackContext callback) {
            try {
                m_2 result = new m_2();
                if ("deleteIncrementPopLayer".equals(action)) {
                    JSONObject paramJson = JSON.parseObject(params);
                    if (paramJson != null) {
                        // Tags the parsed params with action=delete before handing them to the
                        // incremental cache update; params that do not parse to an object are
                        // answered with an error.
                        paramJson.put("action", "delete");
                        PopLayer.getReference().updateCacheConfigIncrementalAsync(paramJson);
                        result.b("message", "success");
                        callback.i(result);
                        return true;
                    }
                    callback.e("param json error");
                    return false;
                } else if ("getClipboardContent".equals(action)) {
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService("clipboard");
                    // An empty clip yields an empty string, which is sent as clipboardText in a
                    // JSON string.
                    String clipboardText = clipboardManager.getPrimaryClip().getItemCount() == 0 ? "" : clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                    JSONObject clipboardJson = new JSONObject();
                    clipboardJson.put("clipboardText", clipboardText);
                    callback.j(clipboardJson.toString());
                    return true;
                } else if ("info".equals(action)) {
                    // Reports GIF support together with the same adapter version resource that
                    // onGenarateAdapterVersion reads.
                    JSONObject ret = new JSONObject();
                    ret.put("isSupportGif", GifImage.isSupported());
                    ret.put("sdkAdapterVersion", PopLayer.getReference().getApp().getString(R.string.poplayer_adapter_version));
                    callback.j(ret.toString());
                    return true;
                } else if ("alphaStatistics".equals(action)) {
                    //Poplayer_AlphaStatistics 分析透明度的具体值
                    ViewGroup targetView = (ViewGroup) mWebView.getView().getParent();
                    // A web view without a parent is answered with an error and false.
                    if (targetView == null) {
                        callback.e("targetView is null");
                        return false;
                    }
                    // The drawing cache is rebuilt so the sampled pixel reflects the current
                    // frame; only the pixel at (1, 1) is read, and its alpha, 0 to 255, is sent as
                    // a Poplayer_AlphaStatistics custom hit.
                    targetView.destroyDrawingCache();
                    targetView.buildDrawingCache();
                    int alpha = Color.alpha(targetView.getDrawingCache().getPixel(1, 1));
                    com.alibaba.poplayer.utils.MtopProvider.logInfo("alpha:" + alpha);
                    UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder("Poplayer_AlphaStatistics");
                    customHitBuilder.setProperty("alpha", "" + alpha);
                    UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
                    callback.h();
                    return true;
                }
            } catch (Throwable t) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "WVLazPopLayerPlugin.execute.error", t);
            }
            callback.c();
            return false;
        }
    }
}
