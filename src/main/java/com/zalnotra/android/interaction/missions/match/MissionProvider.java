package com.zalnotra.android.interaction.missions.match;

/**
 * Source of missions for {@link MissionMatchManager}
 */
public interface MissionProvider {
}
