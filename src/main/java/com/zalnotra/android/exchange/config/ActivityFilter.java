package com.zalnotra.android.exchange.config;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

/**
 * Pages that never show the "back to the other app" hover button: the launch screen, and the
 * activities listed (class names, comma separated) in the remote "ActivityBlackList" of
 * "lazandroid_traffic_config" (key name guessed).
 */
public final class ActivityFilter {
    private static final String DEFAULT_BLACK_LIST = "com.zalnotra.activities.EnterActivity";

    private ActivityFilter() {
    }

    public static boolean shouldSkip(Activity activity) {
        // A null or finishing activity is skipped too, so the button never goes onto a page that
        // is closing.
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        String name = activity.getClass().getName();
        String list = OrangeConfig.getInstance().getConfig("lazandroid_traffic_config", "ActivityBlackList", DEFAULT_BLACK_LIST);
        // An empty remote value turns the list off entirely, including the launch-screen default.
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        for (String item : list.split(",")) {
            // Exact, case-sensitive match on full class names after trimming; subclasses of a
            // listed activity are not skipped.
            if (name.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
