/*
 * Periodically checks whether playback has been stable long enough to step up one code level.
 * startChecking posts a task on a Handler that reruns every half stableCatonWindow until
 * clearListener removes it; each run asks shouldUpgrade, which reads the manager's shared timing
 * fields, and on success upgradeCodeLevel records the time and asks the view listener for the next
 * level.
 */
package com.zalnotra.live.bitrate;

import android.os.Handler;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.a_2;
import com.zalnotra.live.anchor.model.StreamCodeLevel;
import com.zalnotra.live.common.orange.OrangeConfig2;
import com.zalnotra.live.fans.view.FansLiveViewImpl;

public final class UpCodeLevelProcess extends a_2 {

    // job task
    private Handler handler = new Handler();
    private Runnable upgradeCheckTask = new Runnable() {
        @Override
        public void run() {
            if (shouldUpgrade(UpCodeLevelProcess.this)) {
                upgradeCodeLevel();
            }
            // Reposts itself whether or not it upgraded, so the loop only ends through
            // removeCallbacks.
            handler.postDelayed(upgradeCheckTask, stableCatonWindow / 2);
        }
    };

    private CodeLevelUpListener listener;

    private final int stableCatonWindow = OrangeConfig2.getStableCatonWindow();
    private final int downLevelCooldown = OrangeConfig2.getDownLevelCooldown();
    private final int maxDownLevelCount = OrangeConfig2.getMaxDownLevelCount();

    public final void setListener(FansLiveViewImpl codeLevelUpListener){
        this.listener = codeLevelUpListener;
    }

    public final void startChecking(){
        // Removing first keeps repeated onResume calls from running two loops.
        handler.removeCallbacks(upgradeCheckTask);
        handler.postDelayed(upgradeCheckTask, stableCatonWindow / 2);
    }

    private void upgradeCodeLevel() {
        BitRateProcessManager.getInstance().mUpLevelTime =
                SystemClock.elapsedRealtime();
        // Resetting the down process empties its window and also drops its listener.
        BitRateProcessManager.getInstance().getDownCodeLevelProcess().reset();

        if (listener == null) {
            return;
        }

        StreamCodeLevel currentCodeLevel =
                BitRateProcessManager.getInstance().getLatestStreamCodeLevel();

        if (currentCodeLevel == null) {
            return;
        }
        StreamCodeLevel tmpCodeLevel = StreamCodeLevel.getNextCodeLevel(currentCodeLevel);

        tmpCodeLevel.getValue();

        if (currentCodeLevel.equals(tmpCodeLevel)) {
            return;
        }

        ((FansLiveViewImpl) listener).onUpCodeLevel(tmpCodeLevel);
    }

    public final void clearListener() {
        handler.removeCallbacks(upgradeCheckTask);
        listener = null;
    }

    /**
     * All three must hold: no caton for stableCatonWindow, cooldown elapsed since the last
     * downgrade, and downgrade count not above maxDownLevelCount; with a 20000 ms window, a caton
     * 15 s ago still blocks.
     */
    static boolean shouldUpgrade(UpCodeLevelProcess upCodeLevelProcess) {
        boolean checkTimer = SystemClock.elapsedRealtime() -
                BitRateProcessManager.getInstance().mLatestCatonTime >= upCodeLevelProcess.stableCatonWindow;

        boolean checkTimes = SystemClock.elapsedRealtime() -
                BitRateProcessManager.getInstance().mDownLevelTime >= upCodeLevelProcess.downLevelCooldown;

        boolean checkFlag = BitRateProcessManager.getInstance().mDownLevelCount <=
                upCodeLevelProcess.maxDownLevelCount;

        return checkTimer && checkTimes && checkFlag;
    }

    public interface CodeLevelUpListener {
    }
}
