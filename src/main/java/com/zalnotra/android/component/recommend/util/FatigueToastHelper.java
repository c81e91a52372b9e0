/*
 * Shows a recommendation fatigue toast once the user has scrolled past a position limit from the
 * data resource, at most once per 24 hours, and logs an exposure event each time it appears.
 * showFatigueToast checks an A/B value first, then takes the last fully visible item position from
 * the list's layout manager, then reads the fatigue data and compares that position to its limit.
 * The last show time is kept as a string under "toast_time" in the "jfy_fatigue" storage, so the
 * daily gate holds across calls. A separate static cache map is swapped wholesale by replaceCache.
 */
package com.zalnotra.android.component.recommend.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.component.recommend.bean.RecommendFatigue;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zalnotra.android.component.utils.AnalyticsSender;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.implement.storage.SharedPreferencesStorage;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

import widget.AliPayTracker;

public final class FatigueToastHelper {
    /**
     * Static map whose whole content is replaced by replaceCache; it is assigned in the static
     * initializer and not reassigned afterwards.
     */
    private static HashMap cache;

    static {
        new ConcurrentHashMap<>(8);
        new HashSet<>();
        cache = new HashMap<>(4);
        new HashMap<>(4);
    }

    public static void showFatigueToast(RecyclerView recyclerView, IRecommendDataResource recommendDataResource, Scene scene, Context context) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int pos = -1;
        EnvModeEnum envMode = LazUserMtopUtils.getEnvMode();
        // The experiment id depends on whether the network environment is PREPARE; a result of "a"
        // turns the toast off before any other work.
        String pullAHABtoast = AbTestHelper.getAbValue("search", "jfy_fatigue_toast", EnvModeEnum.PREPARE.equals(envMode) ? "17155994963942" : "17404683852262", "value", "a");
        if (TextUtils.equals("a", pullAHABtoast)) {
            return;
        }
        if (recommendDataResource == null) {
            return;
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // One position per span: the first span's is used unless it is 0 or less, then the
            // second span's, e.g. [0, 5] gives 5 and [7, 6] gives 7.
            int[] findFirstVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null);
            pos = findFirstVisibleItemPositions[0] > 0 ? findFirstVisibleItemPositions[0] : findFirstVisibleItemPositions[1];
        }
        // With neither layout manager type, pos stays -1 and fails any limit of 0 or more.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            pos = gridLayoutManager.findLastCompletelyVisibleItemPosition();
        }
        RecommendFatigue recommendFatigue = recommendDataResource.getRecommendFatigue();
        if (recommendFatigue == null || TextUtils.isEmpty(recommendFatigue.limit)) {
            return;
        }
        // A title or text is required, and limit must parse as an int or parseInt throws
        // NumberFormatException; e.g. limit "10" with pos 12 passes, while pos 9 returns without a
        // toast.
        if ((!TextUtils.isEmpty(recommendFatigue.text) || !TextUtils.isEmpty(recommendFatigue.title))
                && pos >= Integer.parseInt(recommendFatigue.limit)) {
            long currentTime = System.currentTimeMillis();
            StorageService storageService = ServiceLocator.getService(StorageService.class);
            com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption storageOption = new com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption("jfy_fatigue");
            SharedPreferencesStorage
                    storage = storageService.openStorage(storageOption);
            // Vertical offset for the toast: width-adapted 18 normally, 69 in the cart, home,
            // my-account and wish-list scenes.
            int offsetY = ScreenUtils2.adaptWidthPx(context, 18.0f);
            if (scene == Scene.BIZ_CART || scene == Scene.BIZ_HOME || scene == Scene.BIZ_MEMBER_MYACCOUNT || scene == Scene.BIZ_WISH_LIST) {
                offsetY = ScreenUtils2.adaptWidthPx(context, 69.0f);
            }
            String cacheTime = storage.getString("toast_time", "");
            // No stored time means nothing has been recorded in this storage yet, so the toast
            // shows at once and now is saved as the first show time.
            if (TextUtils.isEmpty(cacheTime)) {
                storage.putString("toast_time", String.valueOf(currentTime));
                AliPayTracker.showToast(context, recommendFatigue.title, offsetY, recommendFatigue.text);
                trackToastExposure(scene, context);
            } else {
                // Show the toast at most once a day
                if (currentTime - Long.valueOf(cacheTime) >= 24 * 60 * 60 * 1000) {
                    storage.putString("toast_time", String.valueOf(currentTime));
                    AliPayTracker.showToast(context, recommendFatigue.title, offsetY, recommendFatigue.text);
                    trackToastExposure(scene, context);
                }
            }
        }
    }

    private static void trackToastExposure(Scene scene, Context context) {
        // The event fatigue_toast_exp is sent under the scene's page name, with an spm derived
        // from "a2a4p.", scene.spm_b and ".toast", plus the device utdid and the account id.
        String spm = android.taobao.windvane.cache.a_2.d(new StringBuilder("a2a4p."), scene.spm_b, ".toast");
        HashMap<String, String> param = new HashMap<>();
        param.put("utdid", UTDevice.getUtdid(context));
        param.put("userId", LazAccountProvider.getInstance().getId());
        AnalyticsSender.trackEvent(scene.pageName, spm, "fatigue_toast_exp", param);
    }

    /**
     * Clearing first means an empty map leaves the cache empty instead of keeping old entries.
     */
    public static void replaceCache(HashMap map) {
        cache.clear();
        if (!CollectionUtils2.isEmpty(map)) {
            cache.putAll(map);
        }
    }
}
