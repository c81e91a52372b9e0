/*
 * Ends the second show step by logging and sending empty message 13 to the notice handler's
 * uiHandler at once, unlike the delayed message 12 after step 1.
 */
package com.alvavia.android.homepage.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

final class ShowStep2EndListener extends AnimatorListenerAdapter {
    final NoticeHandler handler;

    ShowStep2EndListener(NoticeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        AppLogger.info("NoticeHandler", "playShowStep2(), onAnimationEnd()");
        this.handler.uiHandler.sendEmptyMessage(13);
    }
}
