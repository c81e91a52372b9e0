/*
 * A mission listener whose result callback does nothing; processBrowseMission passes it to
 * launchMission, so the launch result is ignored.
 */
package com.zalnotra.android.interaction.service;

import androidx.annotation.Nullable;

import com.zalnotra.android.interaction.api.mission.MissionController;
import com.zalnotra.android.interaction.api.mission.MissionListener;

final class NoOpMissionCallback implements MissionListener {
    @Override
    public final void onResult(MissionController missionController, int resultCode, @Nullable String message) {

    }
}
