package com.zalnotra.android.interaction.test;

import android.os.Handler;

import com.zalnotra.android.interaction.api.MissionManager;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;
import com.zalnotra.android.interaction.shake.ui.HoverView2;

/**
 * Plays the times sample: every 2 s one more page view is counted and the mission's listeners
 * (the shown hover view) are told, until the progress reaches its total.
 */
final class ShowTimedBrowseReminderTask implements Runnable {
    private final MissionsBean missionsBean;
    private final HoverView2 hoverView;
    private final Handler handler;

    ShowTimedBrowseReminderTask(MissionsBean missionsBean, HoverView2 hoverView, Handler handler) {
        this.missionsBean = missionsBean;
        this.hoverView = hoverView;
        this.handler = handler;
    }

    @Override
    public void run() {
        MissionsBean.MissionProgress progress = missionsBean.getProgress();
        // The task stops without reposting when there is no progress, the view has no context, or
        // the total is already reached.
        if (progress == null || hoverView.getContext() == null || progress.getCurrent() >= progress.getTotal()) {
            return;
        }
        // One step per run. With current 3 and total 5, runs come 2 s apart; the one that reaches
        // 5 does not repost.
        progress.setCurrent(progress.getCurrent() + 1);
        MissionManager.getInstance().notifyListeners(missionsBean);
        if (progress.getCurrent() < progress.getTotal()) {
            handler.postDelayed(this, 2000);
        }
    }
}
