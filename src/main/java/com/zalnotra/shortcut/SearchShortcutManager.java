package com.zalnotra.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import com.zalnotra.android.common.LazGlobal;

import java.util.Collections;

/**
 * Puts a "Search" entry in the launcher icon's shortcut menu (Android 7.1 and later). The entry
 * opens the search page through the same deep link as the home search box. Setting it up again
 * replaces the old entry; failures leave the menu as it is.
 */
public final class SearchShortcutManager {
    private static final String SHORTCUT_ID = "laz_search";
    private static final String SEARCH_LINK = "shopapp://native.m.shop.example/searchdoor";
    private static final SearchShortcutManager INSTANCE = new SearchShortcutManager();

    private SearchShortcutManager() {
    }

    public static SearchShortcutManager getInstance() {
        return INSTANCE;
    }

    public void setupShortcuts() {
        Context context = LazGlobal.application;
        // ShortcutManager exists only from API 25 (N_MR1).
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SEARCH_LINK));
            // Limits the link to this app, so another app that handles the scheme cannot take it.
            intent.setPackage(context.getPackageName());
            ShortcutInfo info = new ShortcutInfo.Builder(context, SHORTCUT_ID)
                    .setShortLabel("Search")
                    .setLongLabel("Search")
                    .setIcon(Icon.createWithResource(context, context.getApplicationInfo().icon))
                    .setIntent(intent)
                    .build();
            // Replaces all of the app's dynamic shortcuts with this one, so repeated setup keeps a
            // single entry.
            manager.setDynamicShortcuts(Collections.singletonList(info));
        } catch (Throwable ignored) {
        }
    }
}
