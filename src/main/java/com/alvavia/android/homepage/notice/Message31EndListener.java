/*
 * Hands off to the notice handler's uiHandler by sending empty message 31 as soon as the attached
 * animation ends, with no delay or logging.
 */
package com.alvavia.android.homepage.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class Message31EndListener extends AnimatorListenerAdapter {
    final NoticeHandler handler;

    Message31EndListener(NoticeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.handler.uiHandler.sendEmptyMessage(31);
    }
}
