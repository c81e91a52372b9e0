/*
 * Ends the first step of the go-to-2F animation: it hides the notice, puts the target view back at
 * Y 0, and reports the handler's spmc and contentId to its listener.
 */
package com.alvavia.android.homepage.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

final class Go2FStep1EndListener extends AnimatorListenerAdapter {
    final NoticeHandler handler;

    Go2FStep1EndListener(NoticeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        AppLogger.info("NoticeHandler", "playGo2FStep1()_onAnimationEnd()");
        // As GONE the notice no longer takes layout space.
        this.handler.noticeView.setVisibility(View.GONE);
        // Y 0 puts the target view at the top of its parent.
        this.handler.targetView.setY(0.0F);
        handler.listener.onEvent(handler.spmc, handler.contentId);
    }
}
