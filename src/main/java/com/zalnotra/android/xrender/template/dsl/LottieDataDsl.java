/*
 * Describes one Lottie animation resource: where it comes from, its delay, its loop flag, and
 * constants for how it ends and how several resources play.
 */
package com.zalnotra.android.xrender.template.dsl;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class LottieDataDsl {

    public static final String END_DISAPPEAR = "disappear"; // 消失
    public static final String END_FILL_AFTER = "fillAfter"; // 停在最后一帧
    public static final String END_FILL_START = "fillStart"; // 停在第一帧

    public static final String PLAY_MODE_SEQUENCE = "sequence"; // 顺序播放
    public static final String PLAY_MODE_TOGETHER = "together"; // 同时播放

    public String url; // 动画资源地址
    public String androidLocalPath; // 动画安卓本地资源地址
    public long delay; // 资源延迟渲染时间

    // 是否循环播放
    public boolean loop;

    /**
     * Passes when either url or androidLocalPath is non-empty, so a local path alone is enough.
     * delay and loop are never checked.
     */
    public boolean isValid() {

        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(androidLocalPath)) {
            return false;
        }

        return true;
    }
}
