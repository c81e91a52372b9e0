/*
 * Lenient readers for parsed fields. A missing or unreadable success flag counts as false, and an
 * empty or unparseable color string yields the caller's default. Read failures are passed to a_2.f
 * with the tag LazSafeParseUtil.
 */
package com.zalnotra.android.utils;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * Desc: 解析工具类
 */
public final class SafeParseUtil {
    /**
     * 解析 success
     */
    public static boolean parseSuccess(@Nullable JSONObject jsonObject) {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty("success") && jsonObject != null && jsonObject.containsKey("success")) {
            try {
                isSuccess = jsonObject.getBoolean("success");
            } catch (Exception e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LazSafeParseUtil", "boolean parse error", e);
            }
        }
        return isSuccess;
    }

    /**
     * 解析 color
     */
    @ColorInt
    public static int parseColor(@Nullable String colorColor, @ColorInt int defaultColor) {
        int color = defaultColor;
        if (!TextUtils.isEmpty(colorColor)) {
            try {
                // Color.parseColor takes #RRGGBB, #AARRGGBB or a color name: #FF0000 gives
                // 0xFFFF0000, while bad text throws and the default stays.
                color = Color.parseColor(colorColor);
            } catch (Throwable e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LazSafeParseUtil", "color parse error", e);
            }
        }
        return color;
    }
}
