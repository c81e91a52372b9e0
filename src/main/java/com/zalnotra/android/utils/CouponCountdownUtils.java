/*
 * Switches the textCouponCountDown chronometer in a given RemoteViews to count down; the change
 * takes effect when the views are applied.
 */
package com.zalnotra.android.utils;

import android.widget.RemoteViews;

import com.zaldelio.android.R;

/**
 * Desc: 优惠券 倒计时
 */
public final class CouponCountdownUtils {
    /**
     * 将计时器设置为倒计时模式
     */
    public static void startCountdown(RemoteViews remoteViews) {
        remoteViews.setChronometerCountDown(R.id.textCouponCountDown, true);
    }
}
