/*
 * Accepts every mission; params are only cast to String, so a non-String value throws
 * ClassCastException.
 */
package com.zalnotra.android.interaction.missions.match;

import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;

public final class LiveStreamMissionMatcher implements MissionMatcher {
    @Override
    @SuppressWarnings("unchecked")
    public boolean matches(MissionsBean mission, Object params) {
        //noinspection unused
        String pageUrl = (String) params;
        return true;
    }
}
