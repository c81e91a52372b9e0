/*
 * Returns, for one indicator type, the first cached mission that is still usable and that the
 * type's matcher accepts for the given params. Missions come from the MissionCacheManager given to
 * the constructor, and matchers come from the per-type cache in MissionMatcherFactory. isAchieved
 * screens each candidate before its matcher runs.
 */
package com.zalnotra.android.interaction.missions.match;

import androidx.annotation.Nullable;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.compat.time.LazTimeUtil;
import com.zalnotra.android.interaction.api.MissionManager;
import com.zalnotra.android.interaction.api.mission.LAIndicatorType;
import com.zalnotra.android.interaction.missions.manager.MissionCacheManager;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;

import java.util.ArrayList;

/**
 * Manager for handle mission matching
 */
public final class MissionMatchManager {

    private MissionMatcherFactory matcherFactory = new MissionMatcherFactory();

    private MissionProvider missionProvider;

    public MissionMatchManager(MissionCacheManager m) {
        this.missionProvider = m;
    }

    /**
     * Finds the first available mission of the given indicator type that matches params.
     *
     * @return matched mission, null when no mission matches
     */
    @Nullable
    public <T> MissionsBean findMatchingMission(LAIndicatorType indicatorType, T params) {
        // A null provider from the constructor means no mission can match.
        if (missionProvider == null) return null;
        ArrayList<MissionsBean> missionList = ((MissionCacheManager) missionProvider).getMissionsByIndicator(indicatorType);
        if (missionList.isEmpty()) return null;

        MissionMatcher matcher = matcherFactory.getMatcher(indicatorType);
        for (MissionsBean mission : missionList) {
                // A Throwable from one mission is reported and the loop goes on, so one bad entry
                // does not hide later matches.
                try {
                    boolean isCompleted = isAchieved(mission);
                    if (!isCompleted) {
                        if (matcher.matches(mission, params)) { // Matched
                            return mission;
                        }
                    } else {
                        mission.toString();
                    }
                } catch (Throwable e) {
                    MrvLogger.reportException("IR-MatchManager", "PoplayerTrigger.showMissionPoplayer", e);
                }
        }
        return null;
    }

    /**
     * 任务是否不可用
     */
    private boolean isAchieved(MissionsBean mission) {
        boolean isCompleted = false;
        // Status 1 with at most 3 retries is judged by the time window. Any other status, or a
        // retryTimes above 3 (raised by MissionProcessProxy.needRetry on failed requests), defers
        // to MissionManager's finished check.
        if (1 == mission.getStatus() &&
                mission.getRetryTimes() <= 3) {
            Long startTime = mission.getStartTime();
            // A missing or zero start time counts as started. Example: start 1000, end 2000 and
            // now 1500 give not started and not ended, so the result is false; now 2000 returns
            // true.
            boolean notStarted = startTime != null && startTime != 0 && LazTimeUtil.getCurrentTime() <= startTime;

            Long endTime = mission.getEndTime();
            if (endTime == null || endTime == 0) {
                isCompleted = notStarted;
            } else {
                isCompleted = notStarted || LazTimeUtil.getCurrentTime() >= endTime;
            }
        } else {
            isCompleted = MissionManager.getInstance().isMissionFinished(mission.getSession());
        }
        return isCompleted;
    }
}
