/*
 * Sends PopLayer's tracked log calls to a_2 and its plain log calls to the PopLayer debug console.
 * The tracked Loge and Logi do nothing when trackEnable is false. They always pass "sdkLifeCycle"
 * events and ask OrangeConfigManager.isTLogEnabled about any other event, with level 1 for errors
 * and 3 for info. Failures inside them go to the plain Loge. The plain pair writes to
 * PopLayerConsole only when PopLayerDebugActivity.a() is true, and they swallow every error.
 */
package com.zalnotra.android.poplayer;

import android.text.TextUtils;

import com.alibaba.poplayer.norm.ITrackLogAdapter;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayerconsole.PopLayerConsole;
import com.alibaba.poplayerconsole.PopLayerDebugActivity;
import com.zalnotra.android.poplayer.info.OrangeConfigManager;
import com.zalnotra.android.poplayer.track.LazTrackConfigManager;

/**
 * 使用Lazada的日志工具
 */
public final class LazLogAdapter implements ITrackLogAdapter {
    @Override
    public final void Loge(boolean trackEnable, String tag, String event, String uuid, String format) {
        if (!trackEnable) {
            return;
        }
        try {
            LazTrackConfigManager.getInstance();
            boolean enabled = true;
            // sdk生命周期日志总是输出，其余按配置
            if (TextUtils.isEmpty(event) || !event.equals("sdkLifeCycle")) {
                enabled = OrangeConfigManager.getInstance().isTLogEnabled(1, event);
            }
            if (enabled) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("Poplayer",
                        com.alibaba.poplayer.utils.MtopProvider.formatLogMessage(event, uuid, format));
            }
        } catch (Throwable ex) {
            // Uses a fixed text when the exception has no message; the plain Loge catches
            // everything, so this fallback cannot throw again.
            Loge(null != ex.getMessage() ? ex.getMessage() : "LazLogAdapter.Loge.error");
        }
    }

    @Override
    public final void Logi(boolean trackEnable, String tag, final String event, final String uuid, final String format, final Object... args) {
        if (!trackEnable) {
            return;
        }
        try {
            LazTrackConfigManager.getInstance();
            boolean enabled = true;
            if (TextUtils.isEmpty(event) || !event.equals("sdkLifeCycle")) {
                enabled = OrangeConfigManager.getInstance().isTLogEnabled(3, event);
            }
            if (enabled) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("Poplayer",
                        com.alibaba.poplayer.utils.MtopProvider.formatLogMessage(event, uuid, format, args));
            }
        } catch (final Throwable ex) {
            Loge(null != ex.getMessage() ? ex.getMessage() : "LazLogAdapter.Logi.error");
        }
    }

    @Override
    public final void Loge(String text) {
        try {
            if (PopLayerDebugActivity.a()) {
                PopLayerConsole.C(text, ConsoleLogger.Level.E);
            }
        } catch (Throwable ignore) {
            //NOP
        }
    }

    @Override
    public final void Logi(String format, Object... args) {
        try {
            if (PopLayerDebugActivity.a()) {
                // Formats only when arguments are given, so a message such as "100%" with no args
                // is printed as it stands instead of failing in String.format.
                String text = args.length == 0 ? format : String.format(format, args);
                PopLayerConsole.C(text, ConsoleLogger.Level.I);
            }
        } catch (Throwable ignore) {
            //NOP
        }
    }
}
