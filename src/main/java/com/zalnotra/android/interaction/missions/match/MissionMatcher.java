package com.zalnotra.android.interaction.missions.match;

import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;

/**
 * Mission condition match by different indicator
 */
public interface MissionMatcher<T> {

    /**
     * Checks whether the mission matches the current page.
     */
    boolean matches(MissionsBean mission, T curPage);
}
