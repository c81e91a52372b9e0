/*
 * Runs on the Timer's background thread each second and forwards a tick to the manager's
 * main-looper handler, where the counting happens.
 */
package com.zalnotra.android.homepage.popup;

import java.util.TimerTask;

//posts a tick to the timer handler
final class PopupTimerTask extends TimerTask {
    final MrvPopupManager manager;

    PopupTimerTask(MrvPopupManager mrvPopupManager) {
        manager = mrvPopupManager;
    }

    @Override
    public final void run() {
        manager.timerHandler.sendEmptyMessage(0);
    }
}
