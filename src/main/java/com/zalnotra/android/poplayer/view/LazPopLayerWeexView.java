/*
 * A pop-layer view that renders a Weex page inside itself. init parses the request's params JSON
 * for a source or URL, creates a Weex instance with a render listener, and posts renderWeex to run
 * later. The listener swaps in the created view, then adds it and shows the close button on render
 * success. Events that arrive before render completes are queued and replayed at that point. A
 * screen size change destroys the instance and reruns init. Failures go through closeWithError,
 * which closes the view on the main thread and reports the code and message.
 */
package com.zalnotra.android.poplayer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.popcount.b_2;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.g_2;
import com.zalnotra.android.poplayer.util.PopLayerUtils;
import com.zalnotra.android.poplayer.view.weextool.LazPopLayerTrackingEventModule;
import com.zalnotra.android.poplayer.view.weextool.LazPopLayerWXSDKInstance;
import com.alibaba.poplayer.utils.MtopProvider;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONTokener;


/*
* poplayer自己定制特殊化的weex
* */
@PLViewInfo(type = LazPopLayerWeexView.VIEW_TYPE)
public class LazPopLayerWeexView extends PopLayerBaseView<View, g_2> {

    public static final String VIEW_TYPE = "weex";
    private LazPopLayerWXSDKInstance weexInstance;
    private String weexSource;
    private String weexUrl;
    /**
     * Set in renderWeex after the render call is issued, and subtracted from the clock in
     * onRenderSuccess to produce the reported load time.
     */
    private long renderStartTime = 0L;
    /**
     * Gates onReceiveEvent. While false, events are queued; it turns true only in onRenderSuccess
     * and is reset to false on a screen size change.
     */
    private boolean renderDone = false;
    /**
     * Raw list of Pair(name, data) entries, replayed in arrival order by onRenderSuccess and
     * cleared in onConfigurationChanged before init reruns.
     */
    private final ArrayList pendingEvents = new ArrayList();
    /**
     * Screen width and height in dp, captured in init and compared in onConfigurationChanged to
     * decide whether Weex must be rendered again.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Static, so module registration runs at most once across all instances. The flag is set even
     * when registerModule throws WXException, so a failed registration is not retried.
     */
    private static boolean weexModuleRegistered = false;

    public LazPopLayerWeexView(Context context) {
        super(context);
    }


    @Override
    public SpannableStringBuilder getInfo() {
        final SpannableStringBuilder infoBuilder = new SpannableStringBuilder();
        try {
            final BaseConfigItem configItem = getPopRequest().h();
            com.ali.ha.fulltrace.c_2.c(
                    infoBuilder,
                    "UUID",
                    configItem.uuid,
                    new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            // show the config item in a dialog
                            AlertDialog dlg = (new AlertDialog.Builder(getContext().getApplicationContext(), AlertDialog.THEME_HOLO_LIGHT)).setMessage(configItem.toString()).setTitle(String.format("Configuration Item for %s", configItem.uuid)).create();
                            // On Android O and above the dialog window gets a different type than
                            // the TYPE_SYSTEM_ALERT used on older versions.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                dlg.getWindow().setType(2038);
                            } else {
                                dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            }
                            dlg.show();
                        }
                    }
            );
            com.ali.ha.fulltrace.c_2.c(
                    infoBuilder,
                    "ViewObject",
                    "PopLayerWeexView@" + Integer.toHexString(this.hashCode()),
                    null
            );
            com.ali.ha.fulltrace.c_2.c(
                    infoBuilder,
                    "LoadCostTimeMs",
                    "" + 0,
                    null
            );
            com.ali.ha.fulltrace.c_2.c(
                    infoBuilder,
                    "PopTimes",
                    "" + b_2.n().getPopCountsFor(configItem.uuid, -1),
                    null
            );
            //get frequency
            FrequencyManager.FrequencyInfo fi = com.alibaba.poplayer.info.frequency.b_2.n().getFrequencyInfo(this.getPopRequest().h());
            // Stays 0 when there is no frequency info or its map has no entry for the current
            // index. With curFIndex 2 and map {2=3}, for example, the row reads
            // "curIndex=2,curIndexPopTimes=3".
            long curPopTimes = 0;
            if (fi != null) {
                if (fi.popInfoMap.containsKey(fi.curFIndex)) {
                    curPopTimes = (long) fi.popInfoMap.get(fi.curFIndex);
                }
            }
            com.ali.ha.fulltrace.c_2.c(
                    infoBuilder,
                    "Frequency",
                    fi != null ? "curIndex=" + fi.curFIndex + ",curIndexPopTimes=" + curPopTimes : "null",
                    null
            );

            com.ali.ha.fulltrace.c_2.c(
                    infoBuilder,
                    "WeexUrl",
                    weexUrl,
                    null
            );

            com.ali.ha.fulltrace.c_2.c(
                    infoBuilder,
                    "Event",
                    getPopRequest().i().toString(),
                    null
            );

        } catch (Throwable e) {
            com.ali.ha.fulltrace.c_2.c(infoBuilder, "Error", "getInfo Error.Message:" + e.getMessage(), null);
        }

        return infoBuilder;
    }

    /*
    * 给原生使用的
    * */
    @Override
    public String getNativeNotifyInfo() {
        JSONObject jsoRet = new JSONObject();
        try {

            if (this.getPopRequest() != null) {
                BaseConfigItem config = this.getPopRequest().h();
                jsoRet.put("uuid", config.uuid);
                jsoRet.put("PopTimes", "" + b_2.n().getPopCountsFor(config.uuid, -1));
                jsoRet.put("Event", getPopRequest().i().toString());
            }

        } catch (Throwable e) {
            MtopProvider.logException(false, "getNativeNotifyInfo.error.", e);
        }

        return jsoRet.toJSONString();
    }


    @Override
    public void init(Context context, g_2 request) {
        // The request is handed to the base class before anything else. The rest of the method may
        // be skipped by the early returns below.
        super.init(context, request);
        //register module
        if (!weexModuleRegistered) {
            try {
                WXSDKEngine.registerModule("PopLayerTrackingEventModule", LazPopLayerTrackingEventModule.class);
            } catch (WXException ex) {
            }
            weexModuleRegistered = true;
        }
        //weex jsFramework还没初始完时直接关闭
        if (!WXEnvironment.JsFrameworkInit) {
            closeWithError(request, "WEEX_NOT_INIT", "weexNotInit");
            return;
        }

        // The view is made invisible before any rendering begins.
        setVisibility(View.INVISIBLE);

        org.json.JSONObject weexViewConfig = null;
        // Empty params returns early with no instance and no close. A parse failure, for example
        // params being a JSON array so the cast throws, is only logged. weexViewConfig then stays
        // null, the optString call below throws, and that is caught, so renderWeex is never
        // posted.
        try {
            String config = request.h().params;
            if (!TextUtils.isEmpty(config)) {
                weexViewConfig = (org.json.JSONObject) (new JSONTokener(config)).nextValue();
            }
            if (weexViewConfig == null) {
                return;
            }
        } catch (Throwable e) {
            MtopProvider.logException(false, "PopLayerWeexView init fail.", e);
        }


        weexInstance = new LazPopLayerWXSDKInstance(context);
        // A weak reference, so the Weex instance does not keep this view reachable on its own.
        weexInstance.mPopLayerRef = new WeakReference<>(this);
        weexInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                if (view == null) {
                    closeWithError(request, "RENDER_VIEW_CREATED_NULL", "weexRenderOnViewCreatedViewIsNull");
                    return;
                }
                try {
                    // Makes the first child of the root view transparent so content behind the pop
                    // layer stays visible where the page draws nothing.
                    if ((view instanceof ViewGroup)) {
                        View vv = ((ViewGroup) view).getChildAt(0);
                        if (vv != null) {
                            vv.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                    // Guards against a second onViewCreated, such as after the re-init on a size
                    // change, leaving an older view attached alongside the new one.
                    if (mInnerView != null) {
                        removeView(mInnerView);
                        MtopProvider.logInfo("PopLayerWeexView.weexInstance.onViewCreated.mInnerView already been added.remove it.");
                    }
                    // The close button is removed here and shown again in onRenderSuccess
                    // according to the config's showCloseBtn.
                    removeCloseButton();
                    mInnerView = view;
                    mInnerView.setClickable(true);

                    MtopProvider.logInfo("PopLayerWeexView.weexInstance.onViewCreated.");
                } catch (Throwable e) {
                    MtopProvider.logException(false, "PopLayerWeexView.weexInstance.onViewCreated.error.", e);
                }

            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                try {
                    MtopProvider.logInfo("WeexTrackController.weexInstance.onRenderSuccess: {%s,%s}.", width, height);
                    // The created view is attached only here, so it appears after a successful
                    // render rather than when it is created.
                    addView(mInnerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    showCloseButton(request.h().showCloseBtn);
                    // Set before the replay, so each replayed onReceiveEvent fires straight to
                    // Weex instead of appending to pendingEvents while the loop iterates it.
                    renderDone = true;
                    if (!pendingEvents.isEmpty()) {
                        for (Object item : pendingEvents) {
                            Pair itemPair = (Pair) item;
                            onReceiveEvent((String) itemPair.first, (String) itemPair.second);
                        }
                    }
                    // For example, a renderStartTime of 1000 and success at 1350 give loadTime
                    // "350".
                    mPopRequest.getOnePopModule().loadTime="" + (System.currentTimeMillis() - renderStartTime);

                } catch (Throwable e) {
                    MtopProvider.logException(false, "PopLayerWeexView.weexInstance.onRenderSuccess.error.", e);
                }
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                MtopProvider.logInfo("PopLayerWeexView.weexInstance.onRefreshSuccess: {%s,%s}.", width, height);
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                // Weex's own error code and message are passed through unchanged as the close
                // reason.
                closeWithError(request, errCode, msg);
            }
        });

        // Converts the 0 to 1 fraction to a 0 to 255 alpha. For example, 0.5 gives 127.5, which
        // the int cast truncates to 127.
        setPenetrateAlpha((int) (request.h().modalThreshold * 255.0));
        setFindTextureSurfaceViewRectWhenTouch(request.h().enableSpecialViewTouchIntercept);

        setPopRequest(request);
        if (context != null) {
            try {
                if (context.getResources() != null && context.getResources().getConfiguration() != null) {
                    // Stored in dp to match the screenWidthDp and screenHeightDp compared in
                    // onConfigurationChanged.
                    screenWidth = context.getResources().getConfiguration().screenWidthDp;
                    screenHeight = context.getResources().getConfiguration().screenHeightDp;
                }
            } catch (Throwable e) {
                MtopProvider.logException(false, "PopLayerWeexView.getConfiguration.error.", e);
            }
        }
        try {
            weexSource = weexViewConfig.optString("weexSource");
            weexUrl = weexViewConfig.optString("weexUrl");
            // The source and URL are read first, and rendering is deferred to a posted task that
            // calls renderWeex with this view.
            com.taobao.application.common.d_2.f().post(() -> renderWeex(this));
        } catch (Throwable e) {
            MtopProvider.logException(false, "PopLayerWeexView.createView error.", e);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            if (isClosed()) {
                MtopProvider.logInfo("PopLayerWeexView.onConfigurationChanged.but this view is closed.uuid=", g_2.m(mPopRequest));
                return;
            }

            if (newConfig != null) {
                //屏幕宽度or高度发生改变时，重新渲染weex
                if (newConfig.screenWidthDp != screenWidth || newConfig.screenHeightDp != screenHeight) {
                    screenWidth = newConfig.screenWidthDp;
                    screenHeight = newConfig.screenHeightDp;
                    if (weexInstance != null) {
                        weexInstance.destroy();
                    }
                    renderDone = false;
                    pendingEvents.clear();
                    init(getContext(), getPopRequest());
                }
            }
        } catch (Throwable e) {
            MtopProvider.logException(false, "PopLayerWeexView.onConfigurationChanged.error.", e);
        }
    }

    @Override
    public void onReceiveEvent(String name, String data) {
        try {
            MtopProvider.logInfo("PopLayerWeexView.onReceiveEvent{%s,%s}.mIsRenderDone=%s", name, data, renderDone);
            if (!renderDone) {
                pendingEvents.add(new Pair(name, data));
            } else if (weexInstance != null) {
                weexInstance.fireGlobalEventCallback(name, getMapForJson(data));
            }
        } catch (Throwable e) {
            MtopProvider.logException(false, "PopLayerWeexView.onReceiveEvent error.", e);
        }

    }


    /**
     * Closes with the OnViewErrorClose reason, then reports the error through two tracking calls.
     * All three steps run on the main thread.
     */
    private void closeWithError(final PopRequest pr, final String code, final String msg) {
        try {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        LazPopLayerWeexView.this.close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, "" + code, msg, null);
                        MtopProvider.trackCommonError("containerLifeCycle", g_2.m(pr), msg);
                        com.alibaba.poplayer.track.d_2.l(pr, code, msg);
                    } catch (Throwable e) {
                        MtopProvider.logException(false, "PopLayerWeexView.closeOnException.Runnable.error.", e);
                    }

                }
            };

            // Off the main thread, the work is queued with View.post to the UI thread. On the main
            // thread it runs at once.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                this.post(r);
            } else {
                r.run();
            }
        } catch (Throwable e) {
            MtopProvider.logException(false, "PopLayerWeexView.closeOnException error.", e);
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        try {
            if (weexInstance != null) {
                weexInstance.onActivityDestroy();
            }
            mInnerView = null;
            removeCloseButton();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onActivityResumed() {
        try {
            super.onActivityResumed();
            if (weexInstance != null) {
                String backgroundEventName = "WV.Event.APP.Active";
                weexInstance.fireGlobalEventCallback(backgroundEventName, (new HashMap()));
                MtopProvider.logInfo("send event:" + backgroundEventName);
                weexInstance.onActivityResume();
            }
        } catch (Throwable e) {
            MtopProvider.logException(false, "Weex onActivityResumed error", e);
        }
    }

    /*
     * app 退到后台
     * */
    @Override
    public void onActivityPaused() {
        try {
            super.onActivityPaused();
            if (weexInstance != null) {
                String backgroundEventName = "WV.Event.APP.Background";
                weexInstance.fireGlobalEventCallback(backgroundEventName, (new HashMap()));
                MtopProvider.logInfo("send event:" + backgroundEventName);
                weexInstance.onActivityPause();
            }
        } catch (Throwable e) {
            MtopProvider.logException(false, "Weex onActivityPaused error", e);
        }
    }


    /**
     * Returns an empty map for null or empty input and null for invalid JSON. Only top-level keys
     * are copied: '{"a":1,"b":{"c":2}}' gives a=1 and b as an org.json JSONObject, not a nested
     * map.
     */
    public static Map<String, Object> getMapForJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return new HashMap<String, Object>();
        }
        org.json.JSONObject jsonObject;
        Map<String, Object> valueMap = null;
        // 将json字符串转换成jsonObject
        try {
            jsonObject = new org.json.JSONObject(jsonStr);
            Iterator<String> it = jsonObject.keys();
            // 将json字符串转换成map
            valueMap = new HashMap<String, Object>();
            // 遍历jsonObject数据，添加到Map对象
            while (it.hasNext()) {
                String key = it.next();
                valueMap.put(key, jsonObject.get(key));
            }
        } catch (Exception e) {
            MtopProvider.logException(false, "PopLayerWeexView.getMapForJson error.", e);
            return null;
        }

        return valueMap;
    }

    /**
     * weexSource wins over weexUrl. When both are empty nothing is rendered, yet the timestamps
     * and recordLoadUrl still run. Any Throwable closes the view with RENDER_MAIN_ERROR.
     */
    public static void renderWeex(LazPopLayerWeexView popLayerWeexView) {
        try {
            if (popLayerWeexView.weexInstance == null) {
                MtopProvider.logInfo("PopLayerWeexView.renderWeex mInstance == null");
            } else {
                if (!TextUtils.isEmpty(popLayerWeexView.weexSource)) {
                    MtopProvider.logInfo("PopLayerWeexView.load weexSource: {%s}.", popLayerWeexView.weexSource);
                    // The instance id embeds the request's uuid so each pop layer's Weex instance
                    // can be told apart.
                    String weexInstanceId = "poplayer weex view.uuid=" + g_2.m(popLayerWeexView.getPopRequest());
                    popLayerWeexView.weexInstance.render(weexInstanceId, popLayerWeexView.weexSource, null, null, WXRenderStrategy.APPEND_ASYNC);
                } else if (!TextUtils.isEmpty(popLayerWeexView.weexUrl)) {
                    MtopProvider.logInfo("PopLayerWeexView.load url: {%s}.", popLayerWeexView.weexUrl);
                    // The URL serves as both the page name and the bundle URL.
                    popLayerWeexView.weexInstance.renderByUrl(popLayerWeexView.weexUrl, popLayerWeexView.weexUrl, null, null, WXRenderStrategy.APPEND_ASYNC);
                }

                popLayerWeexView.renderStartTime = System.currentTimeMillis();

                popLayerWeexView.mPopRequest.getOnePopModule().LoadUrlTimeStamp=System.currentTimeMillis();
                // Time from view creation to load start. For example, a viewCreateTimeStamp of
                // 2000 and a LoadUrlTimeStamp of 2120 give 120.
                popLayerWeexView.mPopRequest.getOnePopModule().createToLoadUrlTimeStamp=popLayerWeexView.mPopRequest.getOnePopModule().LoadUrlTimeStamp-popLayerWeexView.mPopRequest.getOnePopModule().viewCreateTimeStamp;
                popLayerWeexView.mPopRequest.getOnePopModule().startLoadUrl = "true";

                PopLayerUtils.recordLoadUrl(popLayerWeexView.mPopRequest.h(), popLayerWeexView.mPopRequest.i(), popLayerWeexView.weexUrl);
            }
        } catch (Throwable e) {
            MtopProvider.logException(false, "PopLayerWeexView.renderWeex error.", e);
            popLayerWeexView.closeWithError(popLayerWeexView.getPopRequest(), "RENDER_MAIN_ERROR", "renderWeex.exception.weexurl=" + popLayerWeexView.weexUrl);
        }
    }

}
