/*
 * Screen-size conversion, expression lookup, config access and file reading helpers. Sizes are
 * scaled against a 375-unit design width, using the screen width in toAdaptedPx and the shorter
 * screen side in parseSize. Width, shorter side and density are read once and cached in static
 * fields, so later changes such as rotation are not picked up. The class also acts as a
 * DetectCallback with an empty complete and as a ConfigAdapter that reads OrangeConfig.
 */
package com.alibaba.android.dingtalk.diagnosis.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.netspeed.network.DetectCallback;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class CompatUtils implements DetectCallback, ConfigAdapter {
    /**
     * A value of -1 means the cache has not been read yet; each cache fills on first use.
     */
    private static int screenWidthCache = -1;
    private static int minScreenSide = -1;
    private static float density = -1;

    public static int toAdaptedPx(Application application, int dp) {
        // Falls back to the global application, and with neither available it returns 0.
        if (application == null) {
            application = LazGlobal.application;
            if (application == null) {
                return 0;
            }
        }
        String resourceName = android.taobao.windvane.extra.jsbridge.a_2.a("laz_ui_adapt_", dp, "dp");
        // When a dimen resource named from the dp value exists, its size takes priority over
        // scaling.
        int identifier = application.getResources().getIdentifier(
                resourceName, "dimen", application.getPackageName());
        if (identifier != 0) {
            int px;
            try {
                px = application.getResources().getDimensionPixelSize(identifier);
            } catch (Exception e) {
                MrvLogger.reportException("arise_compat", "MrvScreenHelper.getDimensionPxSize", e);
                // Marking the failure as -1 drops through to the scaling below; a resource of 0 px
                // is still returned as 0.
                px = -1;
            }
            if (px >= 0) {
                return px;
            }
        }
        // Scale against a 375dp design width.
        float dpFloat = (float) dp;
        if (screenWidthCache < 0) {
            screenWidthCache = application.getResources().getDisplayMetrics().widthPixels;
        }
        // Example: a screen 1080 px wide and 10dp give 1080 × 10 / 375 = 28.8, which rounds to 29.
        return Math.round((float) screenWidthCache * (dpFloat / 375f));
    }

    /**
     * Converts a size value to px; null, empty or unparsable input returns def.
     */
    public static int parseSize(Context context, int def, Object obj) {
        if (obj == null) {
            return def;
        }
        String value = String.valueOf(obj).toLowerCase();

        if (TextUtils.isEmpty(value)) {
            if (Dinamic.e()) {
                com.taobao.android.dinamic.log.a_2.a("size属性为空字符串");
            }
            return def;
        }

        try {
            int minSize = getMinScreenSide(context);
            if (density < 0) {
                density = context.getResources().getDisplayMetrics().density;
            }
            float currentDensity = density;
            // "np" values are plain density multiples, truncated: "10np" at density 3 gives 30.
            // The check finds "np" anywhere in the string, and "np" alone fails to parse and
            // returns def.
            if (value.contains("np")) {
                return (int) (Float.valueOf(Float.parseFloat(value.replace("np", ""))) * currentDensity);
            }
            if (value.contains("ap")) {
                // "ap" values and bare numbers scale the shorter screen side: with a side of 1080,
                // "20ap" gives 1080 × 20 / 375 = 57.6, so 58.
                return Math.round((float) minSize * (Float.valueOf(Float.parseFloat(value.replace("ap", ""))) / 375f));
            }

            return Math.round((float) minSize * (Float.parseFloat(value) / 375f));
        } catch (NumberFormatException e) {
            if (Dinamic.e()) {
                com.taobao.android.dinamic.log.a_2.g((String) obj, "写法错误，解析出错");
            }
            return def;
        }
    }

    public static ExpressionInfo findEmojiInfo(String key) {
        ArrayList<ExpressionTab> expressionTabs = com.taobao.message.opensdk.expression.ExpressionManager.getInstance().getTabs();
        // Only tabs whose type is "emoji" are searched; the first key match wins, and null means
        // no match was found.
        if (expressionTabs != null && !expressionTabs.isEmpty()) {
            for (int i = 0; i < expressionTabs.size(); i++) {
                ExpressionTab expressionTab = expressionTabs.get(i);
                if (TextUtils.equals("emoji", expressionTab.getType())) {
                    for (int j = 0; j < expressionTab.getList().size(); j++) {
                        ExpressionInfo expressionInfo = expressionTab.getList().get(j);
                        if (expressionInfo.getKey().equals(key)) {
                            return expressionInfo;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches only non-emoji tabs. With no match it returns an empty ExpressionInfo.
     */
    public static ExpressionInfo findExpressionInfo(String key) {
        // Tabs and their entries are checked in list order, and the first key match is returned.
        ExpressionInfo info = new ExpressionInfo();
        ArrayList<ExpressionTab> expressionTabs = com.taobao.message.opensdk.expression.ExpressionManager.getInstance().getTabs();
        if (expressionTabs != null && !expressionTabs.isEmpty()) {
            for (int i = 0; i < expressionTabs.size(); i++) {
                ExpressionTab expressionTab = expressionTabs.get(i);
                if (!TextUtils.equals("emoji", expressionTab.getType())) {
                    for (int j = 0; j < expressionTab.getList().size(); j++) {
                        ExpressionInfo candidate = expressionTab.getList().get(j);
                        if (candidate.getKey().equals(key)) {
                            return candidate;
                        }
                    }
                }
            }
        }
        return info;
    }

    public static String toStringOr(Object value, String fallback) {
        // Example: 42 gives "42", "x" is returned as it is, and null gives fallback.
        return value instanceof String ? (String) value : value != null ? value.toString() : fallback;
    }

    public static int getMinScreenSide(Context context) {
        if (minScreenSide < 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Taking the shorter side means a 1080 × 2340 screen gives 1080 in either orientation.
            minScreenSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return minScreenSide;
    }

    @Override
    public void complete() {

    }

    @Override
    public String getConfig(String namespace, String key, String defaultValue) {
        // A null or empty namespace reads from the "DWInteractive" namespace instead.
        return TextUtils.isEmpty(namespace) ? OrangeConfig.getInstance().getConfig("DWInteractive", key, defaultValue) : OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }

    public static boolean isHexColor(String color) {
        // Only the leading "#" is checked, so "#zz" passes and "fff" fails.
        return !TextUtils.isEmpty(color) && color.startsWith("#");
    }

    public static String readFileText(File file) {
        if (file != null && file.exists() && file.isFile()) {
            try (FileInputStream stream = new FileInputStream(file.getAbsolutePath());
                 FileChannel channel = stream.getChannel()) {
                // The buffer is sized to the file length and its bytes are decoded as UTF-8;
                // missing files, directories and I/O errors all give "".
                ByteBuffer buffer = ByteBuffer.allocate((int) file.length());
                channel.read(buffer);
                return new String(buffer.array(), "UTF-8");
            } catch (IOException ignored) {
                return "";
            }
        }
        return "";

    }
}
