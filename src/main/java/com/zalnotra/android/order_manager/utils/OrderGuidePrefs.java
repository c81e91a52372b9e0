/*
 * Records in the private lazandroid_order preferences file whether the confirm-received guide has
 * been shown. A lazily created, process-wide instance holds the SharedPreferences.
 * isReceivedGuideShown reads the flag and markReceivedGuideShown sets it to true; nothing here
 * clears it.
 */
package com.zalnotra.android.order_manager.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 订单详情页的各个指引 SharedPreference
 */
public final class OrderGuidePrefs {

    public static final String KEY_CONFIRM_RECEIVED_GUIDE = "key_confirm_received_guide";

    private SharedPreferences preferences;

    private static OrderGuidePrefs instance;
    private OrderGuidePrefs(Application application) {
        preferences = application.getSharedPreferences("lazandroid_order", Context.MODE_PRIVATE);
    }

    /**
     * Only the Application from the first call is used. Later calls return the existing instance
     * and ignore their argument.
     */
    public static OrderGuidePrefs getInstance(Application context) {
        if (instance == null) {
            synchronized (OrderGuidePrefs.class) {
                if (instance == null) {
                    instance = new OrderGuidePrefs(context);
                }
            }
        }

        return instance;
    }

    public final boolean isReceivedGuideShown() {
        boolean result;
        try {
            // Any read error counts as not shown, so the guide may appear again instead of
            // crashing.
            result = preferences.getBoolean(KEY_CONFIRM_RECEIVED_GUIDE, false);
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    public final void markReceivedGuideShown() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(KEY_CONFIRM_RECEIVED_GUIDE, true);
            // commit writes synchronously on the calling thread. Failures are swallowed, so a
            // failed write leaves the guide unmarked and it can show again.
            editor.commit();
        } catch (Throwable e) {
        }
    }

}
