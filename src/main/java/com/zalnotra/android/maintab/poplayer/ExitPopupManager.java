/*
 * Runs the exit popup flow for an activity. showExitPopup checks interceptors and OrangeConfig
 * switches, arms a timeout, and builds a render instance that loads a popup template from a
 * configured URL or inline config. When the render instance calls handleBack with a rendered root,
 * showPopup applies country or A/B gating and shows that root in a reused Dialog. Failures passed
 * to reportFailure are tracked and forwarded to the caller's FailureCallback.
 */
package com.zalnotra.android.maintab.poplayer;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.provider.poplayer.XRenderTemplateDownloader;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.xrender.XRenderInstance;
import com.zalnotra.android.xrender.action.CustomEventListener;
import com.zalnotra.android.xrender.action.UIEvent;
import com.zalnotra.android.xrender.component.RootContainer;
import com.zalnotra.android.xrender.template.dsl.TemplateDsl;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Objects;

public final class ExitPopupManager {

    @Nullable
    private XRenderInstance renderInstance;
    @Nullable
    private Dialog dialog;
    @NonNull
    private Activity activity;
    @Nullable
    private FailureCallback failureCallback;

    /**
     * One timer per manager. While it is pending, a new showExitPopup call returns early; when it
     * fires, it releases the render instance and reports a timeout.
     */
    private final TimeoutTask timeoutTask;

    /**
     * Static, so only the first manager created in the process posts the template prefetch task to
     * a background thread.
     */
    private static boolean prefetchStarted = false;

    public final static int defaultCode = 0;

    public ExitPopupManager() {
        // Timeout in milliseconds, default 500; a value that fails to parse, such as "abc", leaves
        // 500, while "800" gives 800.
        int timeout = 500;
        try {
            String timeoutStr = OrangeConfig.getInstance().getConfig("common_switch", "exit_poplayer_timeout", "500");
            timeout = Integer.parseInt(timeoutStr);
        } catch (Throwable throwable) {
        }
        timeoutTask = new TimeoutTask(timeout, new Runnable() {
            @Override
            public void run() {
                releaseRenderInstance(ExitPopupManager.this);
                reportFailure("timeout");
            }
        });
        if (!prefetchStarted) {
            prefetchStarted = true;
            TaskExecutor.postBg(new PrefetchTask());
        }
    }

    /**
     * Tracks a failed event with its reason and stops the timer. The callback is called only if
     * the activity is still alive, and it is cleared either way, so later failures in the same
     * attempt do not call it again.
     */
    private void reportFailure(String info) {
        HashMap<String, String> trackParams = new HashMap<>();
        trackParams.put("info", info);
        trackEvent("failed", trackParams);
        timeoutTask.cancel();
        if (failureCallback != null) {
            if (isActivityAlive()) {
                failureCallback.onFailed();
            }
            failureCallback = null;
        }
    }

    private boolean isActivityAlive() {
        return activity instanceof Activity && !activity.isFinishing() && !activity.isDestroyed();
    }

    public final void showExitPopup(@NonNull final Activity hostActivity, @Nullable FailureCallback callback) {
        activity = hostActivity;
        failureCallback = callback;
        // An intercepted exit is tracked but not reported as a failure, so the callback is not
        // called.
        if (LifecycleManager.getInstance().checkExitInterceptors()) {
            trackEvent("intercept", null);
            return;
        }
        trackEvent("exposure", null);
        // Only the exact string "false" disables the popup; an empty or missing value keeps it on.
        if (TextUtils.equals(OrangeConfig.getInstance().getConfig("common_switch", "exit_poplayer_switch", ""), "false")) {
            reportFailure("orange");
            return;
        }

        if (hostActivity == null) {
            reportFailure("activity");
            return;
        }

        // A pending timer means an earlier attempt is still loading, so this call does nothing
        // further.
        if (timeoutTask.isPending()) {
            return;
        }

        timeoutTask.schedule();

        final String exitPopupConfig = OrangeConfig.getInstance().getConfig("lazada_android_xrender", "exit_popup", null);
        final String exitPopupUrlConfig = OrangeConfig.getInstance().getConfig("lazada_android_xrender", "exit_popup_url", null);
        final boolean isConfigEmpty = TextUtils.isEmpty(exitPopupConfig);
        final boolean isUrlEmpty = TextUtils.isEmpty(exitPopupUrlConfig);
        // At least one of the template URL or the inline template config must be set; when both
        // are set, the URL is used.
        if (isConfigEmpty && isUrlEmpty) {
            reportFailure("templateConfigError");
            return;
        }

        // The previous render instance's init request, if there is one, is cancelled before a new
        // instance replaces it.
        if (renderInstance != null) {
            renderInstance.cancelInitRequest(false);
        }
        renderInstance = null;
        final XRenderInstance toBeRenderInstance = new XRenderInstance(hostActivity);
        renderInstance = toBeRenderInstance;
        if (hostActivity instanceof LazActivity) {
            toBeRenderInstance.setPageName(((LazActivity) hostActivity).getPageName());
        }
        HashMap<String, String> trackParams = new HashMap<>();
        trackParams.put("biz_type", "exit_popup");
        toBeRenderInstance.setTrackingInfo(trackParams);
        // execute counts as an init failure. handleBack tries to show the rendered root, returns
        // whether it did, and releases the instance when it did not. close dismisses the dialog.
        toBeRenderInstance.setUIEvent(new UIEvent() {
            @Override
            public final void execute() {
                reportFailure("xrender_init");
            }

            @Override
            public final boolean handleBack(RootContainer root) {
                boolean success = showPopup(ExitPopupManager.this, root);
                if (!success) {
                    releaseRenderInstance(ExitPopupManager.this);
                }
                return success;
            }

            @Override
            public final void close() {
                dismissDialog(ExitPopupManager.this);
            }
        });

        // A custom event from the popup calls suppressBackgroundSwitch on the lifecycle manager,
        // finishes the host activity, and always reports the event as handled.
        toBeRenderInstance.setCustomEvent(
                new CustomEventListener() {
                    @Override
                    public final boolean onCustomEvent(String args) {
                        LifecycleManager.getInstance().suppressBackgroundSwitch();
                        activity.finish();
                        return true;
                    }
                });

        toBeRenderInstance.clearContext();

        if (!isUrlEmpty) {
            XRenderTemplateDownloader downloader = new XRenderTemplateDownloader(exitPopupUrlConfig);
            downloader.setDefaultLoader();
            downloader.setBizType("exit_popup");
            downloader.setAutoClear(true);
            // A template that fails to apply is reported and the render instance is released; an
            // empty download is reported without releasing the instance.
            downloader.load(new XRenderTemplateDownloader.TemplateCallback<TemplateDsl>() {
                @Override
                public final void onSuccess(TemplateDsl result) {
                    Objects.toString(result);
                    try {
                        toBeRenderInstance.setTemplate(result);
                    } catch (Throwable throwable) {
                        reportFailure("renderFail");
                        releaseRenderInstance(ExitPopupManager.this);
                    }
                }

                @Override
                public final void onEmpty() {
                    reportFailure("downloadFail");
                }

                @Override
                public final Class<TemplateDsl> getResultClass() {
                    return TemplateDsl.class;
                }
            }, false);
        } else if (!isConfigEmpty) {
            toBeRenderInstance.loadPage(exitPopupConfig);
        }
    }

    static boolean showPopup(ExitPopupManager manager, RootContainer root) {
        // The timer is stopped first, because from here on this method itself settles the outcome.
        manager.timeoutTask.cancel();
        final String abTestCode = OrangeConfig.getInstance().getConfig("lazada_android_xrender", "exit_poplayer_module_1122", "");
        if (TextUtils.isEmpty(abTestCode)) {
            final String envCountry = I18NMgt.getInstance(LazGlobal.application).getEVNVenture().toLowerCase();
            String enableCountries = OrangeConfig.getInstance().getConfig("lazada_android_xrender", "exit_poplayer_enable", "");
            // Without an A/B code, the lowercased environment venture must occur as a substring of
            // the enabled list, so "sg" passes for "sg,my", and an empty list disables the popup.
            boolean isEnable = !TextUtils.isEmpty(enableCountries) && enableCountries.contains(envCountry);
            if (!isEnable) {
                manager.reportFailure("disable");
                return false;
            }
        } else {
            VariationSet variationSet;
            String experimentName;
            try {
                // The experiment name is the uppercased country code with a fixed prefix, falling
                // back to a fixed default name when the code is empty or reading it throws.
                String location = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toUpperCase();
                experimentName = location;
                if (!TextUtils.isEmpty(location)) {
                    experimentName = "LAZADA_" + experimentName;
                } else {
                    experimentName = "LAZADA_SG";
                }
            } catch (Throwable throwable) {
                experimentName = "LAZADA_SG";
            }

            variationSet = UTABTest.activate(experimentName, abTestCode);
            if (variationSet == null) {
                manager.reportFailure("ab_active");
                return false;
            }

            Variation variation = variationSet.getVariation("use_poplayer");
            if (variation == null) {
                manager.reportFailure("ab_param");
                return false;
            }

            String string = variation.getValueAsString("");
            HashMap<String, String> trackParam = new HashMap<>();
            trackParam.put("ab", string);
            trackEvent("abtest", trackParam);

            // Any variation value containing "true" enables the popup; the raw value is tracked
            // first, whether it hits or not.
            if (!string.contains("true")) {
                manager.reportFailure("ab_not_hit");
                return false;
            }
        }

        // A finished or destroyed activity stops the show without calling reportFailure, so the
        // callback is not notified in this case.
        if (!manager.isActivityAlive()) {
            return false;
        }

        // The dialog is created once, with a transparent background and the dismiss and show
        // listeners, then reused until dismissDialog clears it; each show replaces its content
        // with the new root.
        if (manager.dialog == null) {
            Dialog dialog = new Dialog(manager.activity);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setOnDismissListener(new DismissListener(manager));
            dialog.setOnShowListener(new ShowListener());
            manager.dialog = dialog;
        }
        manager.dialog.setContentView(root);
        manager.dialog.show();
        return true;
    }

    /**
     * Cancels the dialog only while it is showing and the activity is alive, which fires
     * DismissListener. Any error is swallowed, and the field is always cleared so the next popup
     * builds a fresh dialog.
     */
    static void dismissDialog(ExitPopupManager manager) {
        try {
            if (manager.dialog != null && manager.dialog.isShowing() && manager.isActivityAlive()) {
                manager.dialog.cancel();
            }
        } catch (Throwable e) {
        }
        manager.dialog = null;
    }

    /**
     * Delayed UI-thread runnable whose running flag tells whether a timeout is pending. schedule
     * restarts the countdown by removing any earlier post, and cancel or firing clears the flag.
     */
    private final static class TimeoutTask implements Runnable {

        protected TimeoutTask(int delay, @NonNull Runnable timeoutAction) {
            this.delayMs = delay;
            this.timeoutAction = timeoutAction;
        }

        private final int delayMs;

        private final Runnable timeoutAction;

        private boolean running = false;

        protected final void cancel() {
            running = false;
            TaskExecutor.removeUiCallbacks(this);
        }

        protected final boolean isPending() {
            return running;
        }

        protected final void schedule() {
            running = true;
            TaskExecutor.removeUiCallbacks(this);
            TaskExecutor.postUiDelayed(delayMs, this);
        }

        @Override
        public final void run() {
            running = false;
            if (timeoutAction != null) {
                timeoutAction.run();
            }
        }

    }

    public interface FailureCallback {

        void onFailed();

    }

    /**
     * Sends a custom analytics hit named by action on the exit dialog page, attaching params only
     * when they are given.
     */
    public static void trackEvent(String action, @Nullable HashMap<String, String> params) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(action);
        builder.setEventPage("poplayer_exit_dlg");
        if (params != null) {
            builder.setProperties(params);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Cancels the current render instance's init request, if there is one, and forgets the
     * instance; calling it again with no instance does nothing.
     */
    static void releaseRenderInstance(ExitPopupManager exitPopupManager) {
        if (exitPopupManager.renderInstance != null) {
            exitPopupManager.renderInstance.cancelInitRequest(false);
        }
        exitPopupManager.renderInstance = null;
    }

}
