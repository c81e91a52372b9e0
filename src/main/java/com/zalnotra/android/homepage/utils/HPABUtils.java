/*
 * Records which homepage variant was last shown and announces a switch. triggerPageChange compares
 * the requested type with the value getLastPage reads from the laz_homepage_setting storage. When
 * the two differ, it saves the new type through setLastPage. Then, if the auto_trigger_homepage
 * config entry resolves to "true", it sends a local ReplaceHomePage broadcast that carries the new
 * type under KEY_CURRENT_PAGE. Only tenant type 0 takes part.
 */
package com.zalnotra.android.homepage.utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;

/**
 * AB切页逻辑
 */
public class HPABUtils {
    /**
     * 本地存储的key
     */
    public static final String KEY_CURRENT_PAGE = "_current_page_ab";

    /**
     * 当前展示的是老首页
     */
    public static final String TYPE_OLD_PAGE = "old_page";

    /**
     * 当前展示的是新首页
     */
    public static final String TYPE_NEW_PAGE = "new_page";

    public static volatile a_2 i$c;

    public static String getLastPage() {
        a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 47533)) {
            return (String) ipChange.b(47533, new Object[0]);
        }
        // Storage is opened by name on each call; before any setLastPage has run, the result is
        // TYPE_OLD_PAGE.
        StorageService config = (StorageService) com.ali.alihadeviceevaluator.util.a_2.j(StorageService.class);
        return config.openStorage(new StorageOption("laz_homepage_setting"))
                .getString(KEY_CURRENT_PAGE, TYPE_OLD_PAGE);
    }

    public static void setLastPage(String newPage) {
        a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 47532)) {
            ipChange.b(47532, new Object[]{newPage});
            return;
        }
        StorageService config = (StorageService) com.ali.alihadeviceevaluator.util.a_2.j(StorageService.class);
        config.openStorage(new StorageOption("laz_homepage_setting"))
                .putString(KEY_CURRENT_PAGE, newPage);
    }

    public static void triggerPageChange(String pageType, int tenantTye) {
        a_2 ipChange = i$c;
        if (ipChange != null && B.a(ipChange, 47534)) {
            ipChange.b(47534, new Object[]{pageType, tenantTye});
            return;
        }
        // Any nonzero tenant type returns at once, leaving both the stored page and the broadcast
        // untouched.
        if (tenantTye != 0) {
            return;
        }
        String lastPage = getLastPage();
        // A stored "old_page" and a pageType of "old_page" stop here with no write and no
        // broadcast; a null pageType never equals the stored value, so it goes on.
        if (lastPage.equals(pageType)) {
            return;
        }
        // The new type is saved before the config check, so it stays stored even when no broadcast
        // follows.
        setLastPage(pageType);
        String trigger = "true";

        ConfigService apolloConfiguration =
                (ConfigService) com.ali.alihadeviceevaluator.util.a_2.j(ConfigService.class);
        String value = apolloConfiguration.resolveConfig("zaldelio_home_config",
                "auto_trigger_homepage", "true");
        // Only the exact string "true" enables the broadcast, since equals is case-sensitive.
        if (trigger.equals(value)) {
            Intent intent = new Intent("ReplaceHomePage");
            intent.putExtra(KEY_CURRENT_PAGE, pageType);
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
        }
    }
}
