/*
 * Opens the destination of a tapped push. Play Store details links go to the store updater and
 * nothing else runs. Otherwise the target URL is resolved and its path reported by host type. The
 * push is then tracked, and either a VIEW intent or a Dragon navigation is started. Finally,
 * push_url is stored on the activity's intent and a link launch is recorded.
 */
package com.zalnotra.msg.notification.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.api.f_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.linklaunch.LinkLauncherManager;
import com.zalnotra.android.om.LandingPageAbTest;
import com.zalnotra.android.traffic.TrafficPushTagger;
import com.zalnotra.android.traffic.TrafficTracker;
import com.zalnotra.android.updater.strategy.ToGPUpdate;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;

import java.util.HashMap;
import java.util.List;

/**
 * Description：A collection of navigation
 */
public final class PushNavUtils {

    /**
     * Codes: 0 empty URL on the only-page path, 1 rewritten to the unified host, 2 already on it,
     * 3 URL did not parse, 4 unify config off, 5 not the only page.
     */
    private static void reportHostType(int i) {
        HashMap hashMap = new HashMap<>();
        hashMap.put("isNormalHost", i + "");
        androidx.preference.f_2.s("pushNav", "push.url.handle_push_target_url", hashMap);
    }

    /**
     * navigate to push target
     */
    public static void navigateToPushTarget(@NonNull Activity activity, String url, Bundle bundle) {
        // To navigate to the Google Play market, here is an interception
        boolean intercept = false;
        if (!TextUtils.isEmpty(url)) {
            // Prefix match only; other store link forms fall through to normal navigation.
            if (url.startsWith("https://play.google.com/store/apps/details")) {
                new ToGPUpdate(ToGPUpdate.UpdateSource.PUSH).launchStore(activity);
                intercept = true;
            }
        }
        if (intercept) {
            return;
        }
        boolean isOnlyPage = false;
        try {
            List taskList = LifecycleManager.getInstance().getActivityTasks();
            // An identity check: only the case where this exact activity is the sole tracked one
            // counts. Any error leaves isOnlyPage false.
            if (taskList != null && taskList.size() == 1 && activity == taskList.get(0)) {
                isOnlyPage = true;
            }
        } catch (Throwable ignore) {}

        String val = AbTestHelper.getAbValue("usergrowth", "open_target_push_page", "17229519092296", "flag", "b");
        // An A/B value of "b" forces the only-page path whatever the task list holds.
        if (TextUtils.equals("b", val)) {
            isOnlyPage = true;
        }

        // Kept if resolution throws and url is empty.
        String targetUrl = "shopapp://native.m.shop.example/msg_category";

        try {
            String resolvedUrl;
            // When this is the only page, the target is opened on the unified web host
            if (isOnlyPage) {
                if (TextUtils.isEmpty(url)) {
                    reportHostType(0);
                    resolvedUrl = "shopapp://native.m.shop.example/msg";
                } else {
                    // With "push_host_unify_zaldelio" at "1" (the default), non-empty URLs are
                    // rewritten to https on the unified host, keeping their path and query.
                    String pushThen = ServiceLocator.getService(ConfigService.class).resolveConfig("laz_msg_config", "push_host_unify_zaldelio", "1");
                    a_2.c("PushNavUtils", "laz_msg_config,value = " + pushThen);
                    if (TextUtils.equals("1", pushThen)) {
                        UriBuilder parsedBuilder = UriBuilder.create();
                        parsedBuilder.setFromString(url);
                        Uri parsedUri = parsedBuilder.build();
                        a_2.n("PushNavUtils", "uri1:" + parsedUri);
                        Uri unifiedUri = null;
                        if (parsedUri != null) {
                            if (!TextUtils.equals("www.shop.example", parsedUri.getHost())) {
                                UriBuilder unifiedBuilder = UriBuilder.create();
                                unifiedBuilder.setFromString(url);
                                unifiedBuilder.setScheme("https");
                                unifiedBuilder.setAuthority("www.shop.example");
                                unifiedUri = unifiedBuilder.build();
                                reportHostType(1);
                            } else {
                                reportHostType(2);
                                unifiedUri = parsedUri;
                            }
                        } else {
                            reportHostType(3);
                            unifiedUri = parsedUri;
                        }
                        a_2.n("PushNavUtils", "uri2:" + unifiedUri);
                        // A URL that failed to parse (code 3) resolves to an empty string here.
                        resolvedUrl = unifiedUri == null ? "" : unifiedUri.toString();
                    } else {
                        reportHostType(4);
                        // With unifying off, the whole URL is encoded into the message_target_url
                        // query of the messages route.
                        resolvedUrl = "shopapp://messages.shop.example?message_target_url=" + IntentUtils.urlEncode(url);
                    }
                }
            } else {
                reportHostType(5);
                if (TextUtils.isEmpty(url)) {
                    resolvedUrl = "shopapp://native.m.shop.example/msg_category";
                } else {
                    resolvedUrl = url;
                }
                MrvLogger.logDebug("PushNavUtils", "uri3:" + resolvedUrl);
            }
            targetUrl = resolvedUrl;
        } catch (Throwable e) {
            // Errors fall back to the raw url when present, otherwise to the msg_category default.
            if (!TextUtils.isEmpty(url)) {
                targetUrl = url;
            }
        }
        // Tracking sees the resolved URL before the push tag is added.
        TrafficTracker.getInstance().trackPush(activity, targetUrl);

        // The only-page path uses an implicit VIEW intent limited to this app's package. The other
        // path hands the tagged URL to Dragon with the same NEW_TASK and CLEAR_TOP flags.
        if (isOnlyPage) {
            Intent intent = f_2.a("android.intent.action.VIEW");
            Uri data = Uri.parse(TrafficPushTagger.addPushTag(targetUrl));
            intent.setData(data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(bundle);
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        } else {
            Dragon dragon = Dragon.fromUrl(activity, TrafficPushTagger.addPushTag(targetUrl));
            dragon.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Dragon extraDragon = (Dragon) dragon.thenExtra();
            extraDragon.putExtras(bundle);
            extraDragon.start();
        }

        // Without an intent on the activity, push_url and link-launch tracking are skipped.
        if (activity.getIntent() == null) {
            return;
        }
        // Stores the raw url when it is non-empty, otherwise the resolved target.
        String content = TextUtils.isEmpty(url) ? targetUrl : url;
        activity.getIntent().putExtra("push_url", content);
        LinkLauncherManager.Companion.getInstance().
                trackLinkLaunch(
                        activity,
                        LandingPageAbTest.getLpType(),
                        activity.getIntent()
                                .getStringExtra("nlp_eventId"),
                        "push");
    }

}
