/*
 * Singleton that turns screenshot reports from a ScreenshotObserver into a share panel or a
 * feedback screen. startMonitor creates the observer and joins LifecycleManager's switch
 * listeners, after which foreground and background callbacks register and unregister it. When the
 * observer reports a new image, handleScreenshot picks the top live activity, tries the share
 * panel and records the outcome. Only if sharing did not launch does it fall back to the
 * screenshot page, gated by two per-country Orange switches. The lifecycle callbacks do nothing
 * until startMonitor has created the observer.
 */
package com.zalnotra.android.screenshot;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.share.api.ShareApiManager;
import com.zalnotra.nav.Dragon;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;

public final class ScreenshotMonitor implements ForegroundStateListener, ScreenshotCallback {
    private static ScreenshotMonitor instance;
    /**
     * Null until startMonitor runs and replaced on each call to it; every lifecycle callback skips
     * it while it is null.
     */
    private ScreenshotObserver observer;

    /**
     * Takes the last entry of LifecycleManager's task list as the top activity and returns null
     * when the list is null or empty, or when that activity is finishing or is one of the
     * screenshot or feedback screens, so a screenshot taken on those screens opens nothing new.
     */
    private static Activity findTopActivity() {
        Activity topActivity = null;
        List<Activity> activities = LifecycleManager.getInstance().getActivityTasks();
        if (activities != null && activities.size() > 0) {
            topActivity = activities.get(activities.size() - 1);
        }
        if (topActivity == null
                || topActivity.isFinishing()
                || TextUtils.equals(topActivity.getClass().getSimpleName(), "ScreenshotActivity")
                || TextUtils.equals(topActivity.getClass().getSimpleName(), "LazUserFeedbackActivity")
                || TextUtils.equals(topActivity.getClass().getSimpleName(), "EditScreenshotActivity")) {
            a_2.x("g", "onScreenshotCaptured continue with no matched activity");
            return null;
        }
        return topActivity;
    }

    /*
     * Handles a captured screenshot by opening the share panel or launching the screenshot feedback screen
     *
     * Steps:
     * 1. Find the current top activity
     * 2. Open the share panel with the screenshot
     * 3. If that fails, check whether feedback and screenshot feedback are enabled for the country in Orange config
     * 4. If both are enabled, launch the screenshot feedback page
     *
     * @param path The file path of the captured screenshot
     */
    @WorkerThread
    public final void handleScreenshot(@NonNull String path) {
        PlatformInfoProvider.logMessage("onScreenshotCaptured start with screenFilePath: ", path, "g");
        try {
            Activity topActivity = findTopActivity();
            // findTopActivity already returns null for a finishing activity, so in practice this
            // returns on the null case.
            if (topActivity == null || topActivity.isFinishing()) {
                a_2.x("g", "onScreenshotCaptured continue with no matched activity: " + topActivity);
                return;
            }
            // The boolean result decides everything below: true ends the method after tracking,
            // and false moves on to the feedback fallback.
            boolean launchShareResult = ShareApiManager.getInstance().shareWithScreenShot(topActivity, null, Uri.parse(path));
            a_2.c("g", "onScreenshotCaptured launchShareResult: " + launchShareResult);
            HashMap<String, String> params = new HashMap<>(2);
            params.put("from_page", topActivity.getClass().getSimpleName());
            params.put("result", String.valueOf(launchShareResult));
            try {
                // A tracking failure is swallowed here so it cannot skip the fallback path.
                ScreenshotTracker.trackCustomEvent("lazada_screenshot", 19999, "launch_share_panel", params);
            } catch (Exception ignored) {
            }
            if (launchShareResult) {
                return;
            }
            // The switch is a JSON object keyed by country code, defaulting to {"es":"true"}; a
            // country passes only if its value is the exact string "true", so with the default
            // config code "es" passes and any other code gets null and returns. If parsing throws,
            // the outer catch ends the method silently.
            String config = OrangeConfig.getInstance().getConfig("feedback_country_switch", "enable", "{\"es\":\"true\"}");
            boolean result = false;
            String code = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();
            JSONObject configJson = JSON.parseObject(config);
            if (configJson != null) {
                String enabled = configJson.getString(code);
                if ("true".equals(enabled)) {
                    result = true;
                }
            }
            if (!result) {
                return;
            }
            // Second gate in the same format and with the same default, read from the
            // screenshot_enable key; both keys must be "true" for the current country before the
            // screenshot page opens.
            String screenshotConfig = OrangeConfig.getInstance().getConfig("feedback_country_switch", "screenshot_enable", "{\"es\":\"true\"}");
            boolean screenshotResult = false;
            String screenshotCode = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();
            JSONObject screenshotConfigJson = JSON.parseObject(screenshotConfig);
            if (screenshotConfigJson != null) {
                String screenshotEnabled = screenshotConfigJson.getString(screenshotCode);
                if ("true".equals(screenshotEnabled)) {
                    screenshotResult = true;
                }
            }
            if (!screenshotResult) {
                return;
            }
            // The path goes under screenshot_filepath, the same extra key ScreenshotActivity reads
            // its file path from.
            Dragon dragon =
                    Dragon.fromUrl(topActivity, "shopapp://native.m.shop.example/screenshot");
            dragon.putString("screenshot_filepath", path);
            dragon.start();
            // Applied on the launching activity right after start so the new screen appears
            // without an animation.
            topActivity.overridePendingTransition(0, 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Unregisters any earlier observer and removes the listener first, so a repeated call does not
     * leave an old observer registered or this listener added twice; errors during that cleanup
     * are ignored and a new observer is still built. The new observer is not registered here;
     * register runs from onSwitchToForeground.
     */
    public final void startMonitor() {
        try {
            a_2.c("g", "start SceenshotMonitor");
            try {
                if (this.observer != null) {
                    this.observer.unregister();
                }
                LifecycleManager.getInstance().removeSwitchListener(this);
            } catch (Exception ignored) {
            }
            this.observer = null;
            this.observer = new ScreenshotObserver(this);
            LifecycleManager.getInstance().addSwitchListener(this, true, true);
        } catch (Exception e) {
            a_2.f("g", "start SceenshotMonitor with unexpect error", e);
        }
    }

    private ScreenshotMonitor() {
    }

    /**
     * Lazily creates the single instance, checking again under the class lock so that two threads
     * racing on the first call build only one.
     */
    public static ScreenshotMonitor getInstance() {
        if (instance == null) {
            synchronized (ScreenshotMonitor.class) {
                if (instance == null) {
                    instance = new ScreenshotMonitor();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onAppExit() {
        a_2.c("g", "onAppExit");
        if (this.observer != null) {
            this.observer.unregister();
        }
        LifecycleManager.getInstance().removeSwitchListener(this);
    }

    @Override
    public final void onSwitchToBackground() {
        // Unregistering while in the background means media changes made outside the app produce
        // no screenshot handling.
        a_2.c("g", "onSwitchToBackground");
        if (this.observer != null) {
            this.observer.unregister();
        }
    }

    @Override
    public final void onSwitchToForeground() {
        // Registers the same observer again, so throttle time and last path carry over from before
        // the background switch.
        a_2.c("g", "onSwitchToForeground");
        if (this.observer != null) {
            this.observer.register();
        }
    }
}
