/*
 * Ends the first show step: when its animation ends, it calls NoticeHandler.finishShowStep1 and
 * then schedules message 12 on the uiHandler 200 ms later.
 */
package com.alvavia.android.homepage.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

final class ShowStep1EndListener extends AnimatorListenerAdapter {
    final NoticeHandler handler;

    ShowStep1EndListener(NoticeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        AppLogger.info("NoticeHandler", "playShowStep1(), onAnimationEnd()");
        NoticeHandler.finishShowStep1(this.handler);
        this.handler.uiHandler.sendEmptyMessageDelayed(12, 200L);
    }
}
