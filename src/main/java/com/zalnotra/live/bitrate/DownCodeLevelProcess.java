/*
 * Decides when the stream should drop one code level, based on recent catons. Each reported caton
 * joins a sliding window whose length and scoring weights are read from remote configuration at
 * construction. recordCaton prunes old entries and scores the window, and when the score beats a
 * threshold that grows right after an upgrade, downgradeCodeLevel records the event in the
 * manager's shared fields and asks the view listener for the previous level.
 */
package com.zalnotra.live.bitrate;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.a_2;
import com.zalnotra.live.anchor.model.StreamCodeLevel;
import com.zalnotra.live.common.orange.OrangeConfig2;
import com.zalnotra.live.fans.view.FansLiveViewImpl;

import java.util.Iterator;
import java.util.LinkedList;

public final class DownCodeLevelProcess extends a_2 {

    // codelevel down, callback
    private CodeLevelDownListener listener;

    /**
     * catonCount and catonDurationSum mirror this window's size and summed durations and change
     * with every add and removal.
     */
    private LinkedList catonInfos = new LinkedList();
    private int catonCount = 0;
    private long catonDurationSum = 0;

    private final int catonWindow = OrangeConfig2.getCatonWindow();
    private final int countWeight = OrangeConfig2.getCountWeight();
    private final int totalDurationWeight = OrangeConfig2.getTotalDurationWeight();
    private final int singleDurationWeight = OrangeConfig2.getSingleDurationWeight();
    private final int scoreWeight = OrangeConfig2.getScoreWeight();
    private final int downThreshold = OrangeConfig2.getDownThreshold();

    public final void setListener(FansLiveViewImpl codeLevelDownListener) {
        this.listener = codeLevelDownListener;
    }

    public final void recordCaton(CatonInfo catonInfo) {
        Iterator<CatonInfo> iterator = catonInfos.iterator();
        while (iterator.hasNext()) {
            CatonInfo oldCatonInfo = iterator.next();
            long elapsedTime = SystemClock.elapsedRealtime() - oldCatonInfo.appearanceTime;
            // Entries older than catonWindow millis, measured from now, leave the window before
            // the new one joins.
            if (elapsedTime > catonWindow) {
                iterator.remove();
                catonCount--;
                catonDurationSum -= oldCatonInfo.duration;
            }
        }

        catonInfos.add(catonInfo);
        catonCount++;
        catonDurationSum += catonInfo.duration;

        // weighted score of caton count, total duration and latest duration
        int tmpCountScore;
        // Count score: 1 caton gives -36, 2 give -9, 3 give 0, 5 give 8, 10 give 98, and more than
        // 10 stay at 98.
        if (catonCount > 0
                && catonCount < 3) {
            tmpCountScore = (catonCount - 3) * -9;
            tmpCountScore = tmpCountScore * (catonCount - 3);
        } else if (catonCount >= 3
                && catonCount <= 10) {
            tmpCountScore = (catonCount - 3) * 2;
            tmpCountScore = tmpCountScore * (catonCount - 3);
        } else if (catonCount > 10) {
            tmpCountScore = 98;
        } else {
            tmpCountScore = 0;
        }

        float totalDurationScore;

        // Total duration score: below 100 it is 0, 100 to 999 is negative (500 gives -25), 1000 to
        // 10000 follows 2*(s/1000-1)^2 (10000 gives 162), above that 162.
        if (catonDurationSum >= 100
                && catonDurationSum < 1000) {
            totalDurationScore = -100;
            totalDurationScore = totalDurationScore *
                    ((catonDurationSum / 1000f) - 1) * ((catonDurationSum / 1000f) - 1);
        } else if (catonDurationSum < 1000
                || catonDurationSum > 10000) {
            if (catonDurationSum > 10000) {
                totalDurationScore = 162;
            } else {
                totalDurationScore = 0;
            }
        } else {
            totalDurationScore = 2;
            totalDurationScore = totalDurationScore *
                    ((catonDurationSum / 1000f) - 1) * ((catonDurationSum / 1000f) - 1);
        }

        final float singleDurationScore;

        // Latest caton alone: up to 500 scores 0, then (d/1000)^2 so 2000 gives 4, capped at 100
        // above 10000.
        if (catonInfo.duration <= 500) {
            singleDurationScore = 0;
        } else if (catonInfo.duration > 500
                && catonInfo.duration <= 10000) {
            singleDurationScore = (catonInfo.duration / 1000f) * (catonInfo.duration / 1000f);
        } else {
            singleDurationScore = 100;
        }

        float tmpScore = tmpCountScore * countWeight
                + totalDurationScore * totalDurationWeight
                + singleDurationScore * singleDurationWeight;

        // a recent upgrade raises the threshold
        float tmpBalance = (SystemClock.elapsedRealtime() - BitRateProcessManager.getInstance().mUpLevelTime) / 1000f;

        // Seconds since the last upgrade; values at or below 0.1 or above 100 become 100, a factor
        // of 1, while 50 seconds quadruples the threshold through (100/50)^2.
        if (tmpBalance <= 0.1
                || tmpBalance > 100) {
            tmpBalance = 100;
        }

        tmpScore = tmpScore * scoreWeight - downThreshold * (100f / tmpBalance) * (100f / tmpBalance);

        boolean isNeedDown = tmpScore > 0;

        if (isNeedDown) {
            downgradeCodeLevel();
        }
    }

    private void downgradeCodeLevel() {
        // Read before reset, because reset clears the listener.
        CodeLevelDownListener downListener = listener;
        reset();
        // Time and count are recorded even without a listener; UpCodeLevelProcess uses them for
        // its cooldown and limit.
        BitRateProcessManager.getInstance().mDownLevelTime = SystemClock.elapsedRealtime();
        BitRateProcessManager.getInstance().mDownLevelCount += 1;

        if (downListener == null) {
            return;
        }

        StreamCodeLevel currentCodeLevel = BitRateProcessManager.getInstance().getLatestStreamCodeLevel();

        if (currentCodeLevel == null) {
            return;
        }

        StreamCodeLevel tmpCodeLevel = StreamCodeLevel.getPreviousCodeLevel(currentCodeLevel);

        tmpCodeLevel.getValue();

        if (currentCodeLevel.equals(tmpCodeLevel)) {
            return;
        }

        ((FansLiveViewImpl) downListener).onDownCodeLevel(tmpCodeLevel);
    }

    /**
     * Besides emptying the window this clears the listener, so it must be attached again after any
     * reset.
     */
    public final void reset() {
        catonInfos.clear();
        catonCount = 0;
        catonDurationSum = 0;
        listener = null;
    }

    public final void clearListener() {
        listener = null;
    }

    public interface CodeLevelDownListener {
    }
}
