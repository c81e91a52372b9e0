/*
 * Switches the chronometer with id textActivityCountDown in a given RemoteViews to count down
 * instead of up.
 */
package com.zalnotra.android.utils;

import android.widget.RemoteViews;

import com.zaldelio.android.R;

/**
 * Desc: 活动 倒计时
 */
public final class ActivityCountdownUtils {
    /**
     * 将计时器设置为倒计时模式
     */
    public static void startCountdown(RemoteViews remoteViews) {
        remoteViews.setChronometerCountDown(R.id.textActivityCountDown, true);
    }
}
