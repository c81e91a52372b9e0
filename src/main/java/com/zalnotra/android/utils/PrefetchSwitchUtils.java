/*
 * Stores the prefetch switch as an int under PREFETCH_MTOP_SWITCH in the default preferences.
 */
package com.zalnotra.android.utils;

import androidx.preference.PreferenceManager;

import com.zalnotra.android.common.LazGlobal;

/**
 * Desc: 预请求 开关配置 工具类
 */
public final class PrefetchSwitchUtils {
    /**
     * 设置预请求开关
     *
     * @param value 开关值
     */
    public static void setPrefetchMtopSwitch(String value) {
        try {
            // Integer.valueOf rejects null or non-numeric text such as on; the exception is caught
            // and nothing is stored. apply writes asynchronously.
            PreferenceManager.getDefaultSharedPreferences(LazGlobal.application).edit().putInt("PREFETCH_MTOP_SWITCH", Integer.valueOf(value)).apply();
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("PreMtopSwtich", "update switch error:", e);
        }
    }
}
