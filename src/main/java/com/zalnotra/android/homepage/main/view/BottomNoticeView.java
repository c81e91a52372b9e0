/*
 * Shows a notice bar at the bottom of the home page for logged-in users. initView must run first:
 * it finds the container, adds a ChameleonContainer, opens storage and registers three local
 * receivers, which release later unregisters. loadBottomNotice checks login, a per-account stored
 * flag, a remote config switch and the current visibility before it sends an MTOP request, and
 * showNotice renders the content that comes back. The close broadcast hides the bar and sets the
 * stored flag. Sign-out only hides it. Scroll broadcasts animate the container height between zero
 * and its measured height.
 */
package com.zalnotra.android.homepage.main.view;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.homepage.dinamic3.DinamicTemplateManager;
import com.zalnotra.android.homepage.utils.NetworkUtils;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.implement.storage.SharedPreferencesStorage;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageMarker;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;

import java.util.Objects;

public final class BottomNoticeView {

    private static final String TAG = "HomeBottomNoticeView";

    /**
     * Base of the storage key whose true value marks the notice as closed; getNoticeKey combines
     * it with the account id.
     */
    private static final String KEY_BOTTOM_NOTICE = "key_bottom_notice_show";

    private Context context;
    ViewGroup noticeContainer;
    private ChameleonContainer chameleonContainer;
    private StorageMarker storage;
    /**
     * Height first measured while the bar was laid out, and the target of the expand animation. It
     * stays 0 until a scroll broadcast arrives while the container has a positive height.
     */
    private int noticeHeight = 0;
    /**
     * Set by a down scroll and cleared by an up scroll. An up scroll while this is false does
     * nothing.
     */
    private boolean collapsed;
    /**
     * Only the latest animator is kept, and a running one is cancelled before a new one starts, so
     * two animators never write the height at once.
     */
    private ValueAnimator heightAnimator;

    /**
     * Passes the fixed key and the current account id to a helper. loadBottomNotice and
     * closeReceiver both use the result, so they read and write the same flag.
     */
    private static String getNoticeKey() {
        String key = android.taobao.windvane.embed.a_2.a(KEY_BOTTOM_NOTICE, LazAccountProvider.getInstance().getId());
        PlatformInfoProvider.logMessage("key = ", key, TAG);
        return key;
    }

    /**
     * Needs initView first, because storage and noticeContainer are set there. Each early return
     * below skips the network request entirely.
     */
    public final void loadBottomNotice() {
        if (!LoginHelper.isLoggedIn()) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "not login");
            return;
        }
        //noinspection ConstantConditions
        if (((SharedPreferencesStorage) storage).getBoolean(getNoticeKey(), false)) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "has already show in install");
            return;
        }

        // The switch defaults to "1", so only an explicit "0" turns the notice off; a missing key
        // leaves it on.
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        String value = configService.resolveConfig("zaldelio_home_config", "bottom_notice_open", "1");
        PlatformInfoProvider.logMessage("getServerData,value = ", value, TAG);

        if (value != null && "0".equals(value)) {
            return;
        }
        // A visible bar means showNotice already ran since the last hide or close, so a second
        // request is not sent.
        if (noticeContainer.getVisibility() == View.VISIBLE) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "already show");
            return;
        }

        JSONObject requestParams = new JSONObject();
        // The whole result, not just its content object, is handed to showNotice, and only when a
        // "content" object is present.
        NetworkUtils.requestMTopGet("mtop.arise.biz.download.hp.reminder.info.get", "1.0" , requestParams, new NetworkUtils.MtopCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null && result.getJSONObject("content") != null) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "success = " + result.toJSONString());
                    try {
                        showNotice(result);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "error = " + code + ", " + message);
            }
        });

    }

    /** The home page is hidden: the notice bar is taken away (it may be loaded again later). */
    public final void hide() {
        if (noticeContainer != null) {
            noticeContainer.setVisibility(View.GONE);
        }
    }

    /** The home page is destroyed: the receivers that initView registered are taken away. */
    public final void release() {
        if (this.context != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(closeReceiver);
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(signOutReceiver);
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(scrollReceiver);
        }
    }

    /**
     * The container starts hidden. The empty click listener makes it take taps itself, so taps on
     * the bar do not reach the views beneath it.
     */
    public final void initView(Context context, View inflatedView) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "init view");
        this.context = context;
        noticeContainer = inflatedView.findViewById(R.id.home_notice_container);
        noticeContainer.setVisibility(View.GONE);
        noticeContainer.setOnClickListener(new EmptyClickListener());
        chameleonContainer = new ChameleonContainer(context);
        noticeContainer.addView(chameleonContainer);

        // The same "laz_homepage_setting" storage holds the closed flag for every account, each
        // under its own key.
        storage = ServiceLocator.getService(StorageService.class).openStorage(new StorageOption("laz_homepage_setting"));

        IntentFilter intentFilter = new IntentFilter("EVENT_HOME_CLOSE_BOTTOM_NOTICE");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(closeReceiver, intentFilter);
        IntentFilter signOutFilter = new IntentFilter();
        signOutFilter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(signOutReceiver, signOutFilter);
        IntentFilter scrollFilter = new IntentFilter("event_home_recycler_view_scroll");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(scrollReceiver, scrollFilter);
    }

    // Collapses the notice while the home list scrolls down and restores its height on scroll up
    private final BroadcastReceiver scrollReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The height is recorded before the action is checked, so any broadcast reaching this
            // receiver can capture it. For example, a bar laid out at 120 px sets noticeHeight to
            // 120 and keeps it afterwards.
            if (context != null && noticeContainer.getHeight() > 0 && noticeHeight == 0) {
                noticeHeight = noticeContainer.getHeight();
            }
            if (!Objects.equals(intent.getAction(), "event_home_recycler_view_scroll")) {
                return;
            }
            String scroll = intent.getStringExtra("scroll");
            if ("down".equals(scroll)) {
                if (noticeContainer != null) {
                    if (heightAnimator != null && heightAnimator.isRunning()) {
                        heightAnimator.cancel();
                    }
                    // The collapse starts from the current height, which may sit midway through an
                    // expand. From 120 px it shrinks to 0 over 250 ms, slowing at the end.
                    heightAnimator = ValueAnimator.ofInt(noticeContainer.getHeight(), 0);
                    heightAnimator.setDuration(250);
                    heightAnimator.setInterpolator(new DecelerateInterpolator());
                    heightAnimator.addUpdateListener(new HideHeightUpdater(BottomNoticeView.this));
                    heightAnimator.start();
                    // This is set even if the bar was already collapsed; a second down scroll then
                    // animates 0 to 0.
                    collapsed = true;
                }
            } else if ("up".equals(scroll)) {
                if (noticeContainer != null) {
                    if (collapsed) {
                        if (heightAnimator != null && heightAnimator.isRunning()) {
                            heightAnimator.cancel();
                        }
                        // The bar grows from wherever it stands back to noticeHeight, for example
                        // from 0 to 120 px. If noticeHeight is still 0, it animates to zero
                        // height.
                        heightAnimator = ValueAnimator.ofInt(noticeContainer.getHeight(), noticeHeight);
                        heightAnimator.setDuration(250);
                        heightAnimator.setInterpolator(new DecelerateInterpolator());
                        heightAnimator.addUpdateListener(new ShowHeightUpdater(BottomNoticeView.this));
                        heightAnimator.start();
                        collapsed = false;
                    }
                }
            }
        }
    };

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "close");
            // The stored flag makes every later loadBottomNotice for this account return early, so
            // a closed notice is not loaded again.
            if (intent.getAction().equals("EVENT_HOME_CLOSE_BOTTOM_NOTICE") && noticeContainer != null) {
                noticeContainer.setVisibility(View.GONE);
                if (storage != null) {
                    ((SharedPreferencesStorage) storage).putBoolean(getNoticeKey(), true);
                }
            }
        }
    };

    private BroadcastReceiver signOutReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("com.zalnotra.android.auth.AUTH_SIGN_OUT".equals(intent.getAction())) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "sign out");
                // Unlike close, sign-out sets no flag, so the notice can load again after the next
                // login.
                if (noticeContainer != null) {
                    noticeContainer.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Returns early when initView has not run or there is no data. The bar is made visible before
     * the template is set up. The data is bound at once and bound again in onFinish, after the
     * template has rendered.
     */
    public final void showNotice(final JSONObject object) {
        if (chameleonContainer == null || object == null) {
            return;
        }

        noticeContainer.setVisibility(View.VISIBLE);

        CMLTemplateRequester requester = DinamicTemplateManager.createTemplateRequester(null, "mrv_hp_bottom_notice_bar");
        chameleonContainer.setupTemplate(DinamicTemplateManager.getInstance().getChameleon(), requester, new ChameleonContainer.RenderListener() {
            @Override
            public void onFinish(ChameleonContainer.RenderResult result) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "onFinish");
                chameleonContainer.bindData(object, false);
            }
        }, false);

        chameleonContainer.bindData(object, false);

        com.ali.ha.fulltrace.logger.a_2.d = true;
    }
}
