/*
 * Sits between the splash activity, a SplashImageView and an asynchronous material inspector.
 * onCreateSplashUI first decides whether to skip the splash. If not, it starts the inspection,
 * builds the view and posts a SuspendThread timeout that ends the splash if no material has
 * arrived by then. onResult stores the inspected material and posts either a view update or a stop
 * to the main thread. View callbacks (click, skip, countdown) converge on finishSplash, which
 * reports to the listener and records the show. While the activity is stopped, a finish is
 * deferred through waitToLanding until onStart replays it.
 */
package com.zalnotra.android.splash.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.cache.g_2;
import android.taobao.windvane.cache.MiscUtils;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.netspeed.network.ErrorReporter;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.user.fragment.TargetRunnable;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.time.LazTimeUtil;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.splash.analytics.SplashAnalytics;
import com.zalnotra.android.splash.config.SplashOrangeConfig;
import com.zalnotra.android.splash.config.SplashPrefHelper;
import com.zalnotra.android.splash.db.MaterialVO;
import com.zalnotra.android.splash.manager.AvailableMaterialInspectorImpl;
import com.zalnotra.android.splash.manager.IMaterialInspector;
import com.zalnotra.android.splash.manager.LifeCycleListenerManager;
import com.zalnotra.android.splash.manager.SplashMaterialManager;
import com.zalnotra.android.splash.utils.MainThreadHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏中间层
 * just for transfer call & data
 */
public class SplashPresenterImpl implements ISplashPresenter, ISplashView.SplashViewListener,
        IMaterialInspector.InspectorListener<MaterialVO> {

    private ISplashView splashView;

    private AvailableMaterialInspectorImpl materialInspector; // 预获取验证
    /**
     * volatile because onResult writes it (its log calls that the work thread) while main-thread
     * callbacks and posted runnables read it.
     */
    private volatile MaterialVO materialVO;  // 预获取数据

    /**
     * Cleared after onSplashAction or onSplashStop in the click and finish paths, so later events
     * find it null and do not notify again.
     */
    private ISplashPresenter.OnSplashListener listener;

    /**
     * Only the first onStart re-applies already loaded material to the view.
     */
    private boolean firstStart = true;//首次启动
    /**
     * Set by onStop and cleared by onStart; while true, finishSplash only sets waitToLanding.
     */
    private boolean stopped = false;//说明已经停止了SplashActivity
    /**
     * Marks a finish requested while stopped; onStart sees it and replays finishSplash(false).
     */
    private boolean waitToLanding = false;
    private boolean coldBoot = true;
    private boolean showedSplash = false; // 已经显示过闪屏
    /**
     * Pending timeout runnable on the main-thread handler; onResult and the first onStart remove
     * it once material is known.
     */
    private SuspendThread suspendThread;
    /**
     * Base for the elapsed times logged in onResult.
     */
    private long startTime;

    public SplashPresenterImpl() {
        long tt = System.currentTimeMillis();
        splashView = new SplashImageView();
        materialInspector = new AvailableMaterialInspectorImpl();
        AppLogger.info("SPLASH_PRESENTER", "const.cast：" + (System.currentTimeMillis() - tt));
    }

    @Override
    public void onCreateSplashUI(Activity activity, final OnSplashListener listener) {
        long tt = System.currentTimeMillis();
        startTime = System.currentTimeMillis();
        this.listener = listener;
        try {
            // The result of g_2.f() drives both the skip decision and every analytics call in this
            // class.
            coldBoot = g_2.f();
            try {
                // Failures here are swallowed so that storing the application hash code cannot
                // block the splash.
                SplashPrefHelper.setLastAppCode(LazGlobal.application.hashCode());
            } catch (Exception e) {}

            AppLogger.info("SPLASH_PRESENTER", "onCreateSplashUI.isColdBoot: " + coldBoot
                    + " ACTIVITY: " + activity + " App: " + LazGlobal.application);

            // On skip, the listener gets onSplashStop(false) before any layout is set, and no
            // inspection is started.
            boolean skipSplash = shouldSkipSplash(activity, coldBoot);
            if (skipSplash) {
                AppLogger.info("SPLASH_PRESENTER", "onCreateSplashUI.SkipSplash=true");
                if (listener != null) {
                    listener.onSplashStop(false);
                }
                return;
            }
            // The result comes back through onResult, whose view work is posted to the main
            // thread.
            materialInspector.inspector(coldBoot, this);//验证

            //set layout xml
            activity.setContentView(splashView.getLayoutResource());
            splashView.createSplashView(activity, this);
            if (listener != null) {
                Map<String, String> args = new HashMap<>();
                args.put("lastSplashShowTime",String.valueOf(SplashPrefHelper.getLastShowSplashId()));
                NExpManager.getInstance().reportWithTransformer("splash", "NoShowSplashInScheme",args);
                listener.onSplashShow();
            }
            // Removes a timeout left by an earlier call, so only one SuspendThread is pending.
            if (suspendThread != null) {
                MainThreadHandler.getInstance().removeCallback(suspendThread);
            }
            suspendThread = new SuspendThread();
            // No delay is given here; whatever delay MainThreadHandler uses decides how long the
            // splash waits for material before SuspendThread ends it.
            MainThreadHandler.getInstance().postDelayed(suspendThread);
        } catch (Exception e) {
            // Any exception above is only logged; the listener is not told to stop on this path.
            AppLogger.e("SPLASH_PRESENTER", "onCreateSplashUI.error：" + e.getMessage());
        } finally {
            AppLogger.info("SPLASH_PRESENTER", "onCreateSplashUI.cast：" + (System.currentTimeMillis() - tt));
        }
    }

    /**
     * Returns true when the activity or application is missing, the config disables the splash,
     * the intent URI asks to skip, the stored time window is missing or not current, or any check
     * throws.
     */
    private static boolean shouldSkipSplash(Activity activity, boolean isColdBoot) {
        if (activity == null || LazGlobal.application == null) {
            AppLogger.info("SPLASH_PRESENTER", "SkipSplash with activity is null");
            return true;
        }
        try {
            I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
            // If the locale service or its country is missing, the config check is passed over
            // rather than forcing a skip.
            if (i18NMgt != null && i18NMgt.getENVCountry() != null) {
                String country = i18NMgt.getENVCountry().getCode();
                boolean enable = SplashOrangeConfig.isSplashEnabled(country, isColdBoot, isColdBoot);
                if (!enable) {
                    AppLogger.info("SPLASH_PRESENTER", "SkipSplash.OrangeConfig, isColdBoot: " + isColdBoot + " country: " + country);
                    return true;
                }
            }

            Intent schemeIntent = activity.getIntent();
            if (schemeIntent != null) {
                Uri uri = schemeIntent.getData();
                if (uri != null) {
                    // The default is true, so any data URI without a skipad parameter skips the
                    // splash; for example "page" skips, while "page?skipad=false" or "skipad=0"
                    // falls through to the time check.
                    boolean skipSplash = uri.getBooleanQueryParameter("skipad", true);
                    if (skipSplash) {
                        AppLogger.warn("SPLASH_PRESENTER", "SkipSplash.getIntent uri has skip ad params, uri: " + uri);
                        return true;
                    }
                }
            }

            long[] availableTime = SplashPrefHelper.getAvailableTime();
            if (availableTime == null || availableTime.length < 2) {
                AppLogger.warn("SPLASH_PRESENTER", "SkipSplash with empty available time: " + availableTime);
                return true;
            }
            long startSplashTime = availableTime[0];
            long endSplashTime = availableTime[1];
            long curServerTime = LazTimeUtil.getServerTime();
            // Both bounds must be positive and are inclusive: with window 1000..2000, server time
            // 2000 shows the splash, 2001 skips, and a start of 0 always skips.
            boolean timed = curServerTime >= startSplashTime && startSplashTime > 0
                    && curServerTime <= endSplashTime && endSplashTime > 0;
            if (!timed) {
                AppLogger.warn("SPLASH_PRESENTER", "SkipSplash not in available time: "
                        + availableTime[0] + "," + availableTime[1]);
                return true;
            }
        } catch (Exception e) {
            AppLogger.info("SPLASH_PRESENTER", "SkipSplash not error: " + e.getMessage());
            return true;
        }
        return false;
    }

    /**
     * Timeout task: it ends the splash only when no material has been stored yet, so a late null
     * result and a missing result both lead to finishSplash(false).
     */
    class SuspendThread implements Runnable {
        @Override
        public void run() {
            AppLogger.info("SPLASH_PRESENTER", "SuspendThread.run: " + materialVO);
            if (materialVO == null) { // 取不到数据，默认销毁
                finishSplash(false);
            }
        }
    }

    /***************************** IMaterialInspector ******************************/

    @Override
    public void onResult(MaterialVO result) {
        AppLogger.info("SPLASH_PRESENTER", "onResult.WorkThread.cast: " + (System.currentTimeMillis() - startTime) + " ,result: " + result);
        this.materialVO = result;
        // Any result, null included, makes the timeout unnecessary, because each branch below
        // decides the outcome itself.
        if (suspendThread != null) {
            MainThreadHandler.getInstance().removeCallback(suspendThread);
        }

        if (materialVO == null) {
            // With no material the splash is stopped, either by SplashStopTask placed at the front
            // of the main queue, or by a normally queued TargetRunnable built with this presenter
            // and 1.
            if (LazGlobal.getGlobleExpe().isPostAtFront()) {
                // 无数据，需要立刻关闭Splash
                MainThreadHandler.getInstance().postAtFrontOfQueue(new SplashStopTask(this));
            } else {
                MainThreadHandler.getInstance().post(new TargetRunnable(this, 1));
            }
            return;
        }
        //更新最后一次替换启动页库的ID
        SplashPrefHelper.setLastShowSplashId(materialVO.materialId);

        // The posted lambda reads the volatile field when it runs, not the result captured here.
        MainThreadHandler.getInstance().post(() -> {
            AppLogger.info("SPLASH_PRESENTER", "onResult.UIThread.cast: " + (System.currentTimeMillis() - startTime)
                    + " material: " + materialVO);
            if (splashView != null) {
                // The show flag and show analytics depend on updateView returning true.
                if (splashView.updateView(materialVO)) {
                    showedSplash = true;
                    SplashAnalytics.splash_screen_show(materialVO.materialId, coldBoot, materialVO);
                }
            }
        });
        AppLogger.info("SPLASH_PRESENTER", "onResult.WorkThread.castAll: " + (System.currentTimeMillis() - startTime));
    }


    /***************************** ISplashView.SplashViewListener ******************************/

    /**
     * 点击着陆页
     */
    @Override
    public void onSplashClick() {
        AppLogger.debug("SPLASH_PRESENTER", "onSplashClick:" + materialVO);
        // A landing happens only with a listener, material and a non-blank action; clearing the
        // listener afterwards means a later finishSplash will not also call onSplashStop.
        if (listener != null && materialVO != null) {
            String action = materialVO.action;
            if (!MiscUtils.isBlankOrNullString(action)) {
                listener.onSplashAction(action);
                updateMaterialAfterShow();

                listener = null;
            }
        }
        // Land analytics run even when no action was taken, and even when materialVO is null.
        SplashAnalytics.splash_screen_land(materialVO, coldBoot);
    }

    /**
     * 文案点击跳转页面
     */
    @Override
    public void onSponsorTagClick() {
        // The tag URL sits at adData.style.tagUrl; nothing happens unless every level exists, a
        // listener remains and the URL is non-empty.
        if (materialVO != null && materialVO.adData != null) {
            if (materialVO.adData.containsKey("style")) {
                JSONObject style = materialVO.adData.getJSONObject("style");
                if (style != null && style.containsKey("tagUrl")) {
                    String tagUrl = style.getString("tagUrl");
                    if (listener != null && !TextUtils.isEmpty(tagUrl)) {
                        // 链接支持trackingParam埋点
                        if (materialVO.adData.containsKey("trackingParam")) {
                            JSONObject trackingParams = materialVO.adData.getJSONObject("trackingParam");
                            // Appends each trackingParam entry as key=value: "page" with a=1, b=2
                            // becomes "page?a=1&b=2", and "page?c=3" becomes "page?c=3&a=1&b=2".
                            StringBuilder builder = new StringBuilder(tagUrl);
                            if (!tagUrl.contains("?")) {
                                builder.append("?");
                            } else if(!tagUrl.endsWith("&")) {
                                builder.append("&");
                            }
                            for (String key : trackingParams.keySet()) {
                                String value = trackingParams.getString(key);
                                builder.append(key).append("=").append(value).append("&");
                            }
                            // Trims the "&" left after the last pair; if trackingParam is empty,
                            // "page" becomes "page?".
                            if (builder.charAt(builder.length() - 1) == '&') {
                                builder.setLength(builder.length() - 1);
                            }
                            tagUrl = builder.toString();
                        }

                        listener.onSplashAction(tagUrl);
                        updateMaterialAfterShow();

                        listener = null;
                    }
                }
            }
        }
    }

    /**
     * 加载时间倒计时
     */
    @Override
    public void onIntervalUpdate(long currentInterval) {
        AppLogger.warn("SPLASH_PRESENTER", "onIntervalUpdate: " + currentInterval);
        // A countdown at or below zero finishes with daoJiShiStop true, but only while the
        // listener has not been cleared by an earlier stop or landing.
        if (listener != null && currentInterval <= 0) {
            finishSplash(true);
        }
    }

    /**
     * 点击跳过
     * @param duration 实际停留时间
     */
    @Override
    public void onSkipClick(long duration) {
        // Finish first, then report skip analytics with the configured duration and the measured
        // stay time.
        finishSplash(false);
        if (materialVO != null) {
            SplashAnalytics.splash_screen_skip(materialVO.materialId, materialVO.duration, duration, coldBoot);
        }
    }

    @Override
    public void onStop() {
        AppLogger.info("SPLASH_PRESENTER", "SplashPage.onStop");
        try {
            // Set before the view's onStop, so any finish arriving while stopped is deferred.
            stopped = true;
            if (splashView != null) {
                splashView.onStop();
            }
        } catch (Exception e) {
            // ignore
        } finally {
            // onStop 异步同步数据
            SplashMaterialManager.getInstance().checkAndSyncMaterial(500, "SplashPresenterImpl");
        }
    }

    /**
     * SplashStopTask uses this; it and stopSplashImmediately both end with finishSplash(false).
     */
    public static void stopSplashFromTask(SplashPresenterImpl presenterImpl) {
        presenterImpl.finishSplash(false);
    }

    public static void stopSplashImmediately(SplashPresenterImpl presenterImpl) {
        presenterImpl.finishSplash(false);
    }

    /**
     * While stopped, the request is only remembered, and onStart replays it as
     * finishSplash(false), so a countdown stop's true flag is not carried over. Otherwise the
     * listener is notified at most once, the show is recorded, and the lifecycle listener is
     * initialised.
     */
    private void finishSplash(boolean daoJiShiStop) {
        if (stopped) {
            waitToLanding = true;
            return;
        }
        if (listener != null) {
            listener.onSplashStop(daoJiShiStop);
            listener = null;
        }
        updateMaterialAfterShow();
        LifeCycleListenerManager.getInstance().initLifeListener();
    }

    private void updateMaterialAfterShow() {
        // Stamps the show time and hands the material to the inspector for an asynchronous update;
        // it is skipped when there is no material. Click paths and finishSplash may each call it.
        if (materialVO != null) {// 展示后更新数据
            materialVO.setLastShowTime(System.currentTimeMillis());
            materialInspector.asyncUpdateMaterial(materialVO);
        }
    }

    /**
     * 获取百分比显示位置，{@param materialVO.startFrom}默认:0.5
     */
    @Override
    public float getStartFrom() {
        ErrorReporter.appendAndLog(new StringBuilder("start from function materialVO is null object? -> "),
                materialVO == null, "SPLASH_PRESENTER");
        // Returns 0.5 when there is no material, the value is empty or cannot be parsed, or it
        // lies outside 0..1; for example "0.3" gives 0.3 and "1.2" gives 0.5.
        if (materialVO == null) {
            return 0.5f;
        }
            String startFromStr = materialVO.getStartFrom();
            AppLogger.info("SPLASH_PRESENTER", "start from is null object or empty str? -> " + (TextUtils.isEmpty(startFromStr)));
            AppLogger.info("SPLASH_PRESENTER", "start from is " + startFromStr);
            if (TextUtils.isEmpty(startFromStr)) {
                return 0.5f;
            }
            try {
                float startFrom = Float.parseFloat(startFromStr);
                if (startFrom > 1 || startFrom < 0){
                    return 0.5f;
                }
                return startFrom;
            } catch (Exception e) {
                AppLogger.info("SPLASH_PRESENTER", "transform startFrom to float occur exception -> " + e.getMessage());
                return 0.5f;
            }
    }

    /**
     * 是否使用启动页放大效果，{@param materialVO.useAnimation}默认:false
     */
    @Override
    public boolean useAnimation() {
        ErrorReporter.appendAndLog(new StringBuilder("use animation function materialVO is null object? -> "),
                materialVO == null, "SPLASH_PRESENTER");
        // True only for the exact string "open"; a missing material or empty value gives false.
        if (materialVO == null) {
            return false;
        }
            String useAnimationStr = materialVO.getUseAnimation();
            AppLogger.info("SPLASH_PRESENTER", "use animation is null object or empty str? -> " + (TextUtils.isEmpty(useAnimationStr)));
            AppLogger.info("SPLASH_PRESENTER", "use animation is " + useAnimationStr);
            if (TextUtils.isEmpty(useAnimationStr)) {
                return false;
            }
            try {
                return TextUtils.equals(useAnimationStr, "open");
            } catch (Exception e) {
                AppLogger.info("SPLASH_PRESENTER", "compare useAnimation to occur exception -> " + e.getMessage());
                return false;
            }
    }

    /**
     * 启动页放大效果
     */
    @Override
    public void splashScreenScaleAnimation() {
        ErrorReporter.appendAndLog(new StringBuilder("the splashView instanceof SplashImageView? -> "),
                splashView instanceof SplashImageView, "SPLASH_PRESENTER");
        // Passes this presenter's animation flag and start position to the view.
        if(splashView instanceof SplashImageView){
            splashView.doScaleAnimation(useAnimation(),getStartFrom());
        }
    }

    @Override
    public ISplashView getSplashView() {
        return splashView;
    }

    @Override
    public boolean isShowedSplash() {
        return showedSplash;
    }

    @Override
    public void onStart() {
        ErrorReporter.appendAndLog(new StringBuilder("onStart: ").append(firstStart).append(" materialVO: ")
                .append(materialVO).append("---isWaitToLanding:"), waitToLanding, "SPLASH_PRESENTER");
        // Cleared first, so that the replayed finishSplash below is not deferred again.
        stopped = false;
        if (waitToLanding) {
            finishSplash(false);
            return;
        }
        // On the first start only, material that arrived before this point is applied and the
        // timeout is cancelled. The main-thread update posted by onResult may also call
        // updateView.
        if (firstStart) {
            firstStart = false;
            if (materialVO != null) {
                boolean updateResult = splashView.updateView(materialVO);
                AppLogger.info("SPLASH_PRESENTER", "onStart: " + firstStart + " updateResult: " + updateResult);
                if (updateResult) {
                    showedSplash = true;
                    SplashAnalytics.splash_screen_show(materialVO.materialId, coldBoot, materialVO);
                }
                if (suspendThread != null) {
                    MainThreadHandler.getInstance().removeCallback(suspendThread);
                }
            }

        }
        if (splashView != null) {
            splashView.onResume();
        }
    }
}
