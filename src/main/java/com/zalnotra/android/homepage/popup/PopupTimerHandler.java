/*
 * Main-looper handler that receives each tick sent by PopupTimerTask, advances the manager's
 * shared timerCount and shows the popup through markPopupShown.
 */
package com.zalnotra.android.homepage.popup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

//counts timer ticks until the popup duration is reached
final class PopupTimerHandler extends Handler {
    final MrvPopupManager manager;

    PopupTimerHandler(MrvPopupManager mrvPopupManager, Looper mainLooper) {
        super(mainLooper);
        manager = mrvPopupManager;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        manager.timerCount++;
        androidx.appcompat.graphics.drawable.c_2.c(com.ali.ha.fulltrace.a_2.a("ariseHybridPopupTimer:count = "),
                manager.timerCount, "MrvPopupManager");
        // With a duration of 3, the ticks at 0, 1 and 2 seconds give counts 1, 2 and 3, so the
        // popup shows at about two seconds. If the popup was already shown, the next tick exceeds
        // duration and cancels the timer instead.
        if (manager.timerCount == manager.duration && !manager.popupShown) {
            manager.markPopupShown();
            manager.timerCount = 0;    //reset count
            if (manager.timer != null) {
                manager.timer.cancel();
            }
        } else if (manager.timerCount > manager.duration) {
            if (manager.timer != null) {
                manager.timer.cancel();
            }
            manager.timerCount = 0;
        }
    }
}
