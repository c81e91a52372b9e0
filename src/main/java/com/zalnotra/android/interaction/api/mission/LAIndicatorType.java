/*
 * Maps each bubble counter kind to an int code. getMissionIndicatorType returns LiveStream only
 * for 17 and returns BrowsePage for any other code, including 0 and 49.
 */
package com.zalnotra.android.interaction.api.mission;

import androidx.annotation.NonNull;

/**
 * 小气泡数字标识类型
 */
public enum LAIndicatorType {

    // 未指定
    Undefined(0),

    // 直播
    LiveStream(17),

    // 浏览
    BrowsePage(21),

    BROWSE_AND_FIND(49);

    private final int mValue;

    LAIndicatorType(int value) {
        mValue = value;
    }

    /**
     * 获取任务 indicator 类型
     */
    @NonNull
    public static LAIndicatorType getMissionIndicatorType(int value) {
        if (value == LiveStream.getValue()) return LiveStream;
        return BrowsePage;
    }

    public int getValue() {
        return mValue;
    }
}
