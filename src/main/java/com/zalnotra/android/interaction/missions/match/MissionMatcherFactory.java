/*
 * Lazily creates and caches one matcher per indicator type. LiveStream gets a
 * LiveStreamMissionMatcher, and every other type gets its own MissionPageMatcher.
 */
package com.zalnotra.android.interaction.missions.match;

import android.util.ArrayMap;

import com.zalnotra.android.interaction.api.mission.LAIndicatorType;

/**
 * A factory for getting {@link com.zalnotra.android.interaction.missions.match.MissionMatcher}
 */
public final class MissionMatcherFactory {

    private final ArrayMap<LAIndicatorType, MissionMatcher> matchers = new ArrayMap<>();

    public final MissionMatcher getMatcher(LAIndicatorType indicatorType) {
        MissionMatcher matcher = matchers.get(indicatorType);
        // A cached hit returns the same instance on every later call for that type.
        if (matcher != null) return matcher;

        MissionMatcher newTracker;
        if (indicatorType == LAIndicatorType.LiveStream) {
            newTracker = new LiveStreamMissionMatcher();
        } else {
            newTracker = new MissionPageMatcher();
        }
        matchers.put(indicatorType, newTracker);
        return newTracker;
    }

}
